/*
 * Holds a region's id, name and code and carries them across Android parcels: writeToParcel writes
 * the three strings in a fixed order, and CREATOR rebuilds a Region by reading them back in that
 * same order.
 */
package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 国际手机区号
 */

public class Region implements Parcelable {
    public Region(String id, String name) {
        this.regionId = id;
        this.regionName = name;
    }

    public Region(String id, String name, String regionCode){
        this(id, name);
        this.regionCode = regionCode;
    }
    /**
     * 地区ID
     */
    public String regionId;

    /**
     * 地区名称
     */
    public String regionName;


    /**
     * 地区代码
     */
    public String regionCode;


	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(regionId);
		dest.writeString(regionName);
		dest.writeString(regionCode);
	}

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * 序列化使用
	 */
	public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {

		@Override
		public Region createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public Region[] newArray(int size) {
			return newRegionArray(size);
		}

		// Java evaluates constructor arguments left to right, so the three reads line up with id,
		// name and code as written; changing the order on either side would swap fields.
		public Region readFromParcel(Parcel source) {
			return new Region(source.readString(), source.readString(), source.readString());
		}

		public Region[] newRegionArray(int size) {
			return new Region[size];
		}

	};
}
