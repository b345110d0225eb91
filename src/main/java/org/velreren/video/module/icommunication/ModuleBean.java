package org.velreren.video.module.icommunication;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the beans passed to a module (PassportExBean, FingerPrintExBean, PluginExBean...): the
 * action code, whose high bits name the module, travels first in the parcel and subclasses append
 * their own fields.
 */
public abstract class ModuleBean implements Parcelable {
    protected int mAction;

    public ModuleBean() {
    }

    protected ModuleBean(Parcel in) {
        mAction = in.readInt();
    }

    public int getAction() {
        return mAction;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAction);
    }
}
