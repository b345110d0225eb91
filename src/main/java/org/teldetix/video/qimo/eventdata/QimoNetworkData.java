/*
 * Parcelable network status, an availability flag and a descriptive string, whose only constructor
 * reads from a Parcel, so instances here come through CREATOR.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import org.teldetix.video.qimo.ParcelTool;

public class QimoNetworkData implements Parcelable {
	private boolean networkAvailable;			// 表明网络是否可用
	private String networkInfo;
	
	@Override
	public int describeContents() {
		return 0;
	}

	/// 实现Parcelable接口
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean goes through ParcelTool and is read first by the Parcel constructor; both
		// sides must keep this order.
		ParcelTool.writeBooleanToParcel(dest, this.networkAvailable);
		dest.writeString(this.networkInfo);
	}

	public static final Parcelable.Creator<QimoNetworkData> CREATOR
			= new Parcelable.Creator<QimoNetworkData>() {

		@Override
		public QimoNetworkData[] newArray(int size) {
			return new QimoNetworkData[size];
		}

		@Override
		public QimoNetworkData createFromParcel(Parcel source) {
			return new QimoNetworkData(source);
		}
	};

	protected QimoNetworkData(Parcel in) {
		this.networkAvailable = ParcelTool.readBooleanFromParcel(in);
		this.networkInfo = in.readString();
	}
}
