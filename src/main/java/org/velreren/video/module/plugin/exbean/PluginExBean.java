/*
 * Wraps a plugin request as a Parcelable ModuleBean: a plugin name, an extras Bundle and an
 * optional binder the receiving process can call back through. The superclass fields are written
 * first and read first, then these three in the same order.
 */
package org.velreren.video.module.plugin.exbean;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginExBean extends ModuleBean implements Parcelable
{
	private String pluginName;
	/**
	 * A fresh bean gets a Bundle bound to this class's loader; the Parcel constructor replaces it
	 * with whatever readBundle returns.
	 */
	private Bundle extras = new Bundle(getClass().getClassLoader());
	private IBinder remoteBinder;
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(pluginName);
		dest.writeBundle(extras);
		// A strong binder passes a live remote reference rather than a copy, so the receiver can
		// make calls into the sending process.
		dest.writeStrongBinder(remoteBinder);
	}
	
    public static final Parcelable.Creator<PluginExBean> CREATOR = new Parcelable.Creator<PluginExBean>() {
		public PluginExBean createFromParcel(Parcel source) {
			return readPlugin(source);
		}
		public PluginExBean[] newArray(int size) {
			return newPluginArray(size);
		}
		public PluginExBean readPlugin(Parcel source) {
			return new PluginExBean(source);
		}
		public PluginExBean[] newPluginArray(int size) {
			return new PluginExBean[size];
		}
	};

	protected PluginExBean(Parcel in) {
        super(in);
        this.pluginName = in.readString();
        this.extras = in.readBundle();
        this.remoteBinder = in.readStrongBinder();
    }
	
	@Override
	public String toString()
	{
		// Pieces are joined with no separators: name "p", action 3 and an extras Bundle give
		// "pactionId:3data:" followed by the Bundle's text; an empty or null name contributes
		// nothing.
		return new StringBuilder(TextUtils.isEmpty(pluginName) ? "" : pluginName).append("actionId:").append(getAction()).append("data:").append(extras.toString()).toString();
	}
}
