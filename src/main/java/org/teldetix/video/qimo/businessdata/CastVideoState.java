/*
 * Parcelable holder for a cast video's state, duration, rate, path and title, where writeToParcel
 * and the Parcel constructor reached through CREATOR must handle the fields in the same sequence.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

public class CastVideoState implements Parcelable {
	public int state = 3;
	public long duration = 0L;
	public String rate = "";
	public String path = "";
	public String title = "";

	@Override
	public String toString() {
		return "CastVideoState [path=" + path + ", title=" + title
				+ ", state=" + state + ", duration=" + duration + ", rate ="
				+ rate + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the parcel layout: state, duration, rate, path, title; the Parcel
		// constructor reads them back in exactly this sequence, so reordering one side alone
		// scrambles the values.
		dest.writeInt(state);
		dest.writeLong(duration);
		dest.writeString(rate);
		dest.writeString(path);
		dest.writeString(title);
	}

	public static final Parcelable.Creator<CastVideoState> CREATOR
			= new Parcelable.Creator<CastVideoState>() {

		@Override
		public CastVideoState[] newArray(int size) {
			return new CastVideoState[size];
		}

		@Override
		public CastVideoState createFromParcel(Parcel source) {
			return new CastVideoState(source);
		}
	};
	protected CastVideoState(Parcel in) {
		state = in.readInt();
		duration = in.readLong();
		rate = in.readString();
		path = in.readString();
		title = in.readString();
	}
}
