/*
 * Carries a fingerprint request between modules as an action code whose high bits hold a module id
 * and whose low 22 bits hold the action, plus a Context and a listener for use in the same
 * process. The constructor adds the module id when the caller passed only the low bits, and
 * getAction and getModule split the two parts again.
 */
package org.velreren.video.module.fingerprint.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.selmeno.FingerPrintListener;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * 指纹识别模块类,包含module传递数据
 */

public class FingerPrintExBean extends ModuleBean implements Parcelable {
    public Context context;
    public FingerPrintListener fingerPrintHelper;

    /**
     * Example: 5 has nothing above the low 22 bits, so it becomes 0x2c00005, while 0x2c00005
     * already has a high part and is kept as is.
     */
    public FingerPrintExBean(int mAction) {
        super();
        if (!isValidAction(mAction)) {
            // no module id in the high bits yet: add the fingerprint module's id
            this.mAction = 0x2c00000 | mAction;
        } else {
            this.mAction = mAction;
        }
    }

    /** The action code without the module id. */
    @Override
    public int getAction() {
        return mAction & 0x3fffff;
    }

    public int getModule() {
        // Keeps only the bits above the low 22, so 0x2c00005 gives 0x2c00000.
        return mAction & ~0x3fffff;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only ModuleBean's state is written; context and fingerPrintHelper are not, so the Parcel
        // constructor leaves both null.
        super.writeToParcel(dest, flags);
    }

    protected FingerPrintExBean(Parcel in) {
        super(in);
    }

    public static final Creator<FingerPrintExBean> CREATOR =
            new Creator<FingerPrintExBean>() {
                @Override
                public FingerPrintExBean createFromParcel(Parcel source) {
                    return new FingerPrintExBean(source);
                }

                @Override
                public FingerPrintExBean[] newArray(int size) {
                    return new FingerPrintExBean[size];
                }
            };

    /**
     * True only when the masked high part is greater than zero.
     */
    private boolean isValidAction(int action) {
        int result = action & (~0x3fffff);
        return result > 0;
    }
}
