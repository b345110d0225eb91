/*
 * Carries play-record data (one record, a key, a list of records, a more-available flag, a
 * position and extras) across process boundaries as a ModuleBean that is also Parcelable.
 * writeToParcel and the Parcel constructor must stay in lockstep: the superclass fields go first,
 * then these six fields in the same fixed order.
 */
package org.velreren.video.module.playrecord.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pools;

import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

public class PlayRecordExBean extends ModuleBean implements Parcelable
{
	private PlayRecordExBean()
	{
	}
	
	public RC record;
	public String key;
	public List<RC> records;
	public boolean hasMore;
	public int position;
	public Bundle extras;

	@Override
	public int describeContents()
	{
		return 0;
	}

	/** Pool of reusable objects */
    private static final Pools.SynchronizedPool<PlayRecordExBean> recordPool = new Pools.SynchronizedPool<PlayRecordExBean>(5);

	/**
	 * The write order here is the read order in the Parcel constructor; reordering or adding a
	 * field on one side only shifts every later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
        dest.writeParcelable(this.record, flags);
        dest.writeString(this.key);
        dest.writeTypedList(this.records);
        // Parcel has no boolean writer used here, so the flag travels as one byte, 1 for true and
        // 0 for false.
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeBundle(this.extras);
	}

	/**
	 * Both creator entry points forward to helper methods that build the bean from the Parcel
	 * constructor or allocate an empty typed array.
	 */
	public static final Parcelable.Creator<PlayRecordExBean> CREATOR = new Parcelable.Creator<PlayRecordExBean>()
			{
				public PlayRecordExBean createFromParcel(Parcel source) {
					return readRecord(source);
				}

				public PlayRecordExBean[] newArray(int size) {
					return newRecordArray(size);
				}

				public PlayRecordExBean readRecord(Parcel source) {
					return new PlayRecordExBean(source);
				}

				public PlayRecordExBean[] newRecordArray(int size) {
					return new PlayRecordExBean[size];
				}
			};

	/**
	 * super(in) must run first because the superclass wrote its fields ahead of these in
	 * writeToParcel.
	 */
	protected PlayRecordExBean(Parcel in) {
		super(in);
        this.record = in.readParcelable(RC.class.getClassLoader());
        this.key = in.readString();
        this.records = in.createTypedArrayList(RC.CREATOR);
        this.hasMore = in.readByte() != 0;
        this.position = in.readInt();
        this.extras = in.readBundle();
    }
}
