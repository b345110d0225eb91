/*
 * Parcelable result carrying one integer code, with shared instances for 0 and two negative codes;
 * writeToParcel sends just that int and the Parcel constructor reads it back.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

public class QimoActionBaseResult implements Parcelable {
	private int code;
	
	public QimoActionBaseResult(int resultCode) {
		super();
		code = resultCode;
	}
	
	/**
	 * Shared instances; code is private and set only in constructors, so these constants cannot be
	 * altered by whoever receives them.
	 */
	public static final QimoActionBaseResult SUCCESS = new QimoActionBaseResult(0);
	public static final QimoActionBaseResult FAILED_110 = new QimoActionBaseResult(-110);
	public static final QimoActionBaseResult FAILED_810 = new QimoActionBaseResult(-810);

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.code);
	}

	public static final Parcelable.Creator<QimoActionBaseResult> CREATOR
			= new Parcelable.Creator<QimoActionBaseResult>() {

		@Override
		public QimoActionBaseResult[] newArray(int size) {
			return new QimoActionBaseResult[size];
		}

		@Override
		public QimoActionBaseResult createFromParcel(Parcel source) {
			return new QimoActionBaseResult(source);
		}
	};

	protected QimoActionBaseResult(Parcel in) {
		this.code = in.readInt();
	}
}
