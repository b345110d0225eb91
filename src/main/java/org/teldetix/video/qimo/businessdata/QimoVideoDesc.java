/*
 * Parcelable description of a video, passed across process boundaries, holding ids, name,
 * resolution, the available rate list, purchase and Dolby flags, playback speed and offline
 * states. Both constructors start from the field initializers, and the public one also runs reset,
 * which restores the same defaults and can be called later to reuse an instance. writeToParcel and
 * the Parcel constructor must keep one field order, with booleans going through ParcelTool.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import org.teldetix.video.qimo.ParcelTool;

/**
 * Qimo video 的描述类
 *
 */
public class QimoVideoDesc implements Parcelable {
	/**
	 * Calling reset here assigns the same values the field initializers already set, so the two
	 * lists of defaults must stay in step.
	 */
	public QimoVideoDesc() {
		reset();
	}

	public
	boolean needPurchase = false;			//是否为付费影片
	public
	boolean dolbySupport = false;			//是否支持杜比
	public
	boolean dolbyExtra = false;        //是否支持杜比扩展信息
	public
	int boss = -1;
	public
	int ctype = -1;
	public
	int offlineState = -1;

	public
	int lastOfflineState = -1;

	/**
	 * Starts at Integer.MIN_VALUE, the same value reset restores, so any real resolution read from
	 * a parcel differs from the default.
	 */
	public
	int resolution =Integer.MIN_VALUE; 		//清晰度
	public
	int category = 0;
	public
	int state = 5;
	public
	int duration = -1;
	public
	List<Integer> rateList = new LinkedList<Integer>(); 	//可用的码流
	public
	String albumId = "";
	public
	String tvId = "";
	public
	String name = "";
	public
	String collection = "";
	public
	String channelId = "";
	public
	String programId = "";
	public
	String extraInfo= "";
	public
	double playerRate = 1;                // 倍速
	public
	int danmaState = 4;                    // 弹幕状态
	public
	long featureBitmap = 0;

	/**
	 * Restores every field to its initializer value so one instance can describe another video
	 * without stale data left from the previous one.
	 */
	public
	void reset() {
		extraInfo="";
		albumId = "";
		tvId = "";
		name = "";
		resolution =Integer.MIN_VALUE;
		// A fresh list is assigned rather than clearing the old one, so a list reference obtained
		// before reset keeps its entries.
		rateList = new LinkedList<Integer>();
		category=0;
		state = 5;
		duration = -1;
		collection = "";
		channelId = "";
		programId = "";
		needPurchase = false;
		dolbySupport = false;
		dolbyExtra = false;
		boss = -1;
		ctype = -1;
		danmaState = 4;
		playerRate = 1;
		featureBitmap = 0;
		offlineState = -1;
		lastOfflineState = -1;
	}

	@Override
	public
	String toString() {
		StringBuilder sb = new StringBuilder("QimoVideoDesc [");
		sb.append("albumId = ").append(this.albumId);
		sb.append(", tvId = ").append(this.tvId);
		sb.append(", name = ").append(this.name);
		sb.append(", resolution = ").append(this.resolution);
		sb.append(", category = ").append(this.category);
		sb.append(", state = ").append(this.state);
		sb.append(", duration = ").append(this.duration);
		sb.append(", collection = ").append(this.collection);
		sb.append(", channelId = ").append(this.channelId);
		sb.append(", programId = ").append(this.programId);
		sb.append(", needPurchase = ").append(this.needPurchase);
		sb.append(" rate list size: ").append(this.rateList.size() > 0 ? this.rateList.size() : 0).append(", ");
		// The Dolby extension flag is printed in parentheses right after dolbySupport, for example
		// "dolbySupport = true(false)".
		sb.append("dolbySupport = ").append(this.dolbySupport + "(").append(this.dolbyExtra) .append(") , ");
		sb.append("boss = ").append(this.boss + ", ");
		sb.append("ctype = ").append(this.ctype + ", ");
		sb.append("danma_state = ").append(this.danmaState).append(", ");
		sb.append("player_rate = ").append(this.playerRate).append(", ");
		sb.append("feature_bitmap = ").append(this.featureBitmap).append(", ");
		sb.append("offlineState = ").append(this.offlineState).append(", ");
		sb.append("lastOfflineState = ").append(this.lastOfflineState);
		sb.append(" ]");
		return sb.toString();
	}

	@Override
	public
	int describeContents() {
		return 0;
	}

	@Override
	public
	void writeToParcel(Parcel dest, int flags) {
		// Booleans go through ParcelTool helpers, and the Parcel constructor reads them back with
		// the matching read calls in the same three-flag order.
		ParcelTool.writeBooleanToParcel(dest, this.needPurchase);
		ParcelTool.writeBooleanToParcel(dest, this.dolbySupport);
		ParcelTool.writeBooleanToParcel(dest, this.dolbyExtra);
		dest.writeInt(this.boss);
		dest.writeInt(this.ctype);
		dest.writeInt(this.offlineState);
		dest.writeInt(this.lastOfflineState);
		dest.writeInt(this.resolution);
		dest.writeInt(this.category);
		dest.writeInt(this.state);
		dest.writeInt(this.duration);
		// writeList writes each Integer of the rate list; the constructor reads them with the
		// Integer class loader.
		dest.writeList(this.rateList);
		dest.writeString(this.albumId);
		dest.writeString(this.tvId);
		dest.writeString(this.name);
		dest.writeString(this.collection);
		dest.writeString(this.channelId);
		dest.writeString(this.programId);
		dest.writeString(this.extraInfo);
		dest.writeDouble(this.playerRate);
		dest.writeInt(this.danmaState);
		dest.writeLong(this.featureBitmap);
	}

	public
	static final Creator<QimoVideoDesc> CREATOR
			= new Creator<QimoVideoDesc>() {

		@Override
		public
		QimoVideoDesc[] newArray(int size) {
			return new QimoVideoDesc[size];
		}

		@Override
		public
		QimoVideoDesc createFromParcel(Parcel source) {
			return new QimoVideoDesc(source);
		}
	};

	/**
	 * Field initializers run before this body, so rateList is already a new empty LinkedList when
	 * readList appends the parceled rates into it.
	 */
	protected QimoVideoDesc(Parcel in) {
		this.needPurchase = ParcelTool.readBooleanFromParcel(in);
		this.dolbySupport = ParcelTool.readBooleanFromParcel(in);
		this.dolbyExtra = ParcelTool.readBooleanFromParcel(in);
		this.boss = in.readInt();
		this.ctype = in.readInt();
		this.offlineState = in.readInt();
		this.lastOfflineState = in.readInt();
		this.resolution = in.readInt();
		this.category = in.readInt();
		this.state = in.readInt();
		// Duration travels as an int here, matching the int field, not as a long.
		this.duration = in.readInt();
		in.readList(this.rateList, Integer.class.getClassLoader());
		this.albumId = in.readString();
		this.tvId = in.readString();
		this.name = in.readString();
		this.collection = in.readString();
		this.channelId = in.readString();
		this.programId = in.readString();
		this.extraInfo = in.readString();
		this.playerRate = in.readDouble();
		this.danmaState = in.readInt();
		this.featureBitmap = in.readLong();

	}
}
