/*
 * Models a user's session state (status, last account, icon, area code, auth string, a login
 * response and a map of bind records) and moves it between Android components as a Parcelable.
 * Each class here pairs a parcel constructor with a writeToParcel that must handle the same fields
 * in the same order, since a parcel carries no field names. UserInfo nests a LoginResponse, which
 * nests up to four Vip objects, so writing a user writes the whole tree and reading it rebuilds
 * each node through its own CREATOR.
 */
package com.iqiyi.passportsdkagent.client.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.iqiyi.selmeno.Md5Util;

import java.util.HashMap;

@Keep
@Deprecated
public class UserInfo implements Parcelable, Cloneable {
	@Keep
	public static enum USER_STATUS {
		LOGOUT, LOGIN, LOGOUT_FROMUSER
	}

	/**
	 * A new instance starts as LOGOUT, but after a parcel round trip this can be null, because a
	 * null status is written as -1 and read back as null.
	 */
	USER_STATUS userStatus = USER_STATUS.LOGOUT;

	String mLastAreaCode;

	String mLastUname;

	String mLastIcon;

	String mAuth;
	/**
	 * Null on a fresh instance; getLoginResponse creates an empty one on first call, while
	 * getAuthFromLoginResponse only reads it and leaves it null.
	 */
	LoginResponse mLoginResponse;
	int currentDayDownloadCount;
	/**
	 * The default constructor starts this empty, but the parcel constructor takes whatever map was
	 * serialized, including null.
	 */
	public HashMap<String, SNSBindInfo> mBindMap = null;

	public UserInfo(){
		mBindMap = new HashMap();
	}

	/**
	 * A copy whose login response and bind map are copies too, so edits to it leave this user as is.
	 */
	@Override
	public UserInfo clone() {
		try {
			// super.clone copies each field by reference, so strings, status and the download
			// count come across as is; only the two containers below are replaced.
			UserInfo copy = (UserInfo) super.clone();
			if (mLoginResponse != null) {
				copy.mLoginResponse = mLoginResponse.clone();
			}
			if (mBindMap != null) {
				// The new map holds the same SNSBindInfo objects, so adding or removing keys
				// affects only the copy, while changes inside an entry show in both users.
				copy.mBindMap = new HashMap<>(mBindMap);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// UserInfo implements Cloneable, so the language does not throw here; if it ever did,
			// the caller would get this same object and edits would reach the original.
			return this;
		}
	}

    public void setUserStatus(USER_STATUS userStatus) {
        this.userStatus = userStatus;
    }

	public USER_STATUS getUserStatus() {
		return userStatus;
	}

	public String getUserAccount() {
		return mLastUname;
	}

	public void setUserAccount(String ucUname) {
		this.mLastUname = ucUname;
	}

	public String getLastIcon() {
		return mLastIcon;
	}

	public void setLastIcon(String lastIcon) {
		this.mLastIcon = lastIcon;
	}

	public String getAreaCode() {
		return mLastAreaCode;
	}

	public void setAreaCode(String lastAreaCode) {
		this.mLastAreaCode = lastAreaCode;
	}

	public void setAuth(String auth) {
		this.mAuth = auth;
	}

	public String getAuth() {
		return mAuth;
	}
	public String getAuthFromLoginResponse(){
		// Returns "" instead of null when there is no login response or Md5Util.isEmpty judges
		// cookie_qencry empty, so callers can use the result directly; unlike getLoginResponse it
		// creates nothing.
		return (mLoginResponse != null && !Md5Util.isEmpty(mLoginResponse.cookie_qencry)) ? mLoginResponse.cookie_qencry : "";
	}
	@SuppressLint("infer")
	public LoginResponse getLoginResponse() {
		// Lazily creates a response with the class defaults (code "A00000", empty token and
		// cookie) so callers never get null; that instance then stays on this user and is parceled
		// with it.
		if(mLoginResponse==null){
			mLoginResponse = new LoginResponse();
		}
		return mLoginResponse;
	}

	public void setLoginResponse(LoginResponse loginReponse) {
		this.mLoginResponse = loginReponse;
	}

	public int getCurrentDayDownloadCount() {
		return currentDayDownloadCount;
	}

	public void setCurrentDayDownloadCount(int currentDayDownloadCount) {
		this.currentDayDownloadCount = currentDayDownloadCount;
	}

	protected UserInfo(Parcel source) {
		mLastAreaCode = source.readString();
		mLastUname = source.readString();
		mLastIcon = source.readString();
		mAuth = source.readString();
		// Decodes the int written by writeToParcel: -1 gives null, anything else indexes
		// USER_STATUS in declaration order, so 1 gives LOGIN; reordering the enum changes what a
		// given number decodes to.
		int i = source.readInt();
		userStatus = (i != -1) ? USER_STATUS.values()[i] : null;
		mLoginResponse = source.readParcelable(LoginResponse.class.getClassLoader());
		currentDayDownloadCount = source.readInt();
		// The cast is unchecked; a map that was null when written comes back null here.
		mBindMap = (HashMap<String, SNSBindInfo>) source.readSerializable();
	}

	@Override
	public String toString() {
		return "UserInfo [mLastUname=" + mLastUname + ", userStatus=" + userStatus + ", mLoginResponse=" + mLoginResponse + ", currentDayDownloadCount=" + currentDayDownloadCount + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mLastAreaCode);
		dest.writeString(mLastUname);
		dest.writeString(mLastIcon);
		dest.writeString(mAuth);
		// The status travels as its ordinal, with -1 standing for null, matching the decoding in
		// the parcel constructor.
		dest.writeInt(userStatus == null ? -1 : userStatus.ordinal());
		dest.writeParcelable(mLoginResponse, flags);
		dest.writeInt(currentDayDownloadCount);
		// The map goes through Java serialization, so its keys and values must be Serializable for
		// this write to succeed.
		dest.writeSerializable(mBindMap);
	}

	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {

		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}

	};

	/**
	 * Plain holder of a membership's twelve string fields; writeToParcel and the parcel
	 * constructor list them in the same order, from code through autoRenew.
	 */
	@Keep
	public static class Vip implements Parcelable, Cloneable {

		public String code;
		public String msg;
		public String level;
		public String status;
		public String pay_type;
		public String name;
		public String v_type;
		public String type;
		public String deadline;
		public String channel;
        public String surplus;
		public String autoRenew;

		@Override
		public String toString() {
			return "Vip [code=" + code + ", msg=" + msg + ", level=" + level + ", status=" + status + ", pay_type=" + pay_type + ", name=" + name + ", v_type=" + v_type + ", type=" + type + ", deadline=" + deadline
					+ ", channel=" + channel + ", autoRenew" + autoRenew + "]";
		}

		public Vip() {

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.code);
			dest.writeString(this.msg);
			dest.writeString(this.level);
			dest.writeString(this.status);
			dest.writeString(this.pay_type);
			dest.writeString(this.name);
			dest.writeString(this.v_type);
			dest.writeString(this.type);
			dest.writeString(this.deadline);
			dest.writeString(this.channel);
            dest.writeString(this.surplus);
			dest.writeString(this.autoRenew);
		}

		protected Vip(Parcel in) {
			this.code = in.readString();
			this.msg = in.readString();
			this.level = in.readString();
			this.status = in.readString();
			this.pay_type = in.readString();
			this.name = in.readString();
			this.v_type = in.readString();
			this.type = in.readString();
			this.deadline = in.readString();
			this.channel = in.readString();
            this.surplus = in.readString();
			this.autoRenew = in.readString();
		}

		@Override
		public Vip clone() {
			// Every field is a String, so the shallow copy from super.clone already gives an
			// independent Vip; if cloning fails, the trace is printed and this object is returned.
			Object obj = null;
			try {
				obj = super.clone();

			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			if (obj instanceof Vip) {
				return (Vip) obj;
			}
			return this;
		}

		public static final Parcelable.Creator<Vip> CREATOR = new Parcelable.Creator<Vip>() {
			@Override
			public Vip createFromParcel(Parcel source) {
				return new Vip(source);
			}

			@Override
			public Vip[] newArray(int size) {
				return new Vip[size];
			}
		};
	}

	/**
	 * Adds no fields and reuses Vip's parcel layout, so the Vip subclasses differ only in their
	 * runtime type.
	 */
	@Keep
	public static class TennisVip extends Vip {
		public TennisVip() {
		}

		protected TennisVip(Parcel in) {
			super(in);
		}

		// Each kind needs its own creator: the one inherited from Vip would read back a plain Vip.
		public static final Parcelable.Creator<TennisVip> CREATOR = new Parcelable.Creator<TennisVip>() {
			@Override
			public TennisVip createFromParcel(Parcel source) {
				return new TennisVip(source);
			}

			@Override
			public TennisVip[] newArray(int size) {
				return new TennisVip[size];
			}
		};
	}

	/**
	 * Same layout as Vip.
	 */
	public static class FunVip extends Vip {
		public FunVip() {
		}

		protected FunVip(Parcel in) {
			super(in);
		}

		// Each kind needs its own creator: the one inherited from Vip would read back a plain Vip.
		public static final Parcelable.Creator<FunVip> CREATOR = new Parcelable.Creator<FunVip>() {
			@Override
			public FunVip createFromParcel(Parcel source) {
				return new FunVip(source);
			}

			@Override
			public FunVip[] newArray(int size) {
				return new FunVip[size];
			}
		};
	}

	/**
	 * Same layout as Vip.
	 */
	public static class SportVip extends Vip {
		public SportVip() {
		}

		protected SportVip(Parcel in) {
			super(in);
		}

		// Each kind needs its own creator: the one inherited from Vip would read back a plain Vip.
		public static final Parcelable.Creator<SportVip> CREATOR = new Parcelable.Creator<SportVip>() {
			@Override
			public SportVip createFromParcel(Parcel source) {
				return new SportVip(source);
			}

			@Override
			public SportVip[] newArray(int size) {
				return new SportVip[size];
			}
		};
	}

	/**
	 * Holds the fields of a login reply. The early fields default to "", false or 0, so they are
	 * non-null on a new instance, while fields from uname on default to null.
	 */
	public static class LoginResponse implements Parcelable, Cloneable {

        public String code= "A00000";
		public String token = "";
		public String newdevice_phone = "";
		public String newdevice_area_code = "";
		public boolean newDeviceBindPhone = false;
		public boolean need_up_msg = false;
		public boolean recommend_qrcode = false;
		public String master_device = "";
		public String msg = "";
		public String cookie_qencry = "";
		public int ugcLiveRecord = 0;
		public String accountType = "0";
        public int isNeedCode;
        public int insecure_account;
        public int imgtype;
        /**
         * Private and reached through setUserId and getUserId, yet parceled directly like the
         * public fields.
         */
        private String uid;
        public String uname;
        public String loginState;
        public String phone;
		public String area_code;
        public String icon;
        public String email;
		public Vip vip;
		public TennisVip tennisVip;
		public FunVip funVip;
		public SportVip sportVip;
		public String privilege_content;
		public String choose_content;
		public String accept_notice;
		public String bind_type;
		public String birthday;
		public String level_info;
		public String self_intro;
		public String city;
		public String cover;
		public String province;
		public String personal_url;
		public String gender;
		public String edu;
		public String industry;
		public String signature;
		public String access_token;
		public String work;
		public String real_name;
		public String activated;

		public UgcInfo mUgcInfo;

		public String presentVipCode;
		public String presentVipMsg;

        public void setUserId(String id) {
            this.uid = id;
        }

        public String getUserId() {
            return this.uid;
        }

        @Override
        public String toString() {
            return "LoginResponse [uid=" + uid + ", uname=" + uname + ", cookie_qencry=" + cookie_qencry + ", vip=" + vip + ", accountType=" + accountType+ "]";
        }

		@Override
		public int describeContents() {
			return 0;
		}

		public LoginResponse(){}

		/**
		 * Must mirror writeToParcel field by field. Booleans travel as one byte each, nested Vip
		 * and UgcInfo objects travel as parcelables that may be null, and imgtype and
		 * ugcLiveRecord come last, so a new field needs the same position on both sides.
		 */
		protected LoginResponse(Parcel in) {
			this.code = in.readString();
			this.token = in.readString();
			this.newdevice_phone = in.readString();
			this.newdevice_area_code = in.readString();
			this.newDeviceBindPhone = in.readByte() != 0;
			this.need_up_msg = in.readByte() != 0;
			this.recommend_qrcode = in.readByte() != 0;
			this.master_device = in.readString();
			this.msg = in.readString();
            this.isNeedCode = in.readInt();
            this.insecure_account = in.readInt();
			this.uid = in.readString();
            this.uname = in.readString();
			this.cookie_qencry = in.readString();
			// readParcelable picks the creator from the class name stored by writeParcelable, so a
			// TennisVip written into this slot would come back as a TennisVip.
			this.vip = in.readParcelable(Vip.class.getClassLoader());
			this.loginState =in.readString();
            this.phone = in.readString();
			this.area_code = in.readString();
            this.icon = in.readString();
            this.email = in.readString();
			this.accountType = in.readString();
			this.mUgcInfo = in.readParcelable(UgcInfo.class.getClassLoader());
			this.privilege_content=in.readString();
			this.choose_content=in.readString();
			this.accept_notice=in.readString();
			this.bind_type=in.readString();
			this.birthday=in.readString();
			this.level_info=in.readString();
			this.self_intro=in.readString();
			this.city=in.readString();
			this.cover=in.readString();
			this.province=in.readString();
			this.personal_url=in.readString();
			this.gender=in.readString();
			this.edu=in.readString();
			this.industry=in.readString();
			this.signature=in.readString();
			this.access_token=in.readString();
			this.work=in.readString();
			this.real_name=in.readString();
			this.presentVipCode=in.readString();
			this.presentVipMsg=in.readString();
			this.activated=in.readString();
			this.tennisVip = in.readParcelable(TennisVip.class.getClassLoader());
			this.funVip = in.readParcelable(FunVip.class.getClassLoader());
			this.sportVip = in.readParcelable(SportVip.class.getClassLoader());
			this.imgtype = in.readInt();
			this.ugcLiveRecord = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.code);
			dest.writeString(this.token);
			dest.writeString(this.newdevice_phone);
			dest.writeString(this.newdevice_area_code);
			// true is written as 1 and false as 0; the reader treats any nonzero byte as true.
			dest.writeByte(this.newDeviceBindPhone ? (byte) 1 : (byte) 0);
			dest.writeByte(this.need_up_msg ? (byte) 1 : (byte) 0);
			dest.writeByte(this.recommend_qrcode ? (byte) 1 : (byte) 0);
			dest.writeString(this.master_device);
			dest.writeString(this.msg);
            dest.writeInt(this.isNeedCode);
            dest.writeInt(this.insecure_account);
			dest.writeString(this.uid);
			dest.writeString(this.uname);
			dest.writeString(this.cookie_qencry);
			// The nested Vips are written with flags 0, while mUgcInfo gets the caller's flags
			// passed through.
			dest.writeParcelable(this.vip, 0);
			dest.writeString(this.loginState);
            dest.writeString(this.phone);
			dest.writeString(this.area_code);
            dest.writeString(this.icon);
            dest.writeString(this.email);
			dest.writeString(this.accountType);
			dest.writeParcelable(mUgcInfo, flags);
			dest.writeString(this.privilege_content);
			dest.writeString(this.choose_content);
			dest.writeString(this.accept_notice);
			dest.writeString(this.bind_type);
			dest.writeString(this.birthday);
			dest.writeString(this.level_info);
			dest.writeString(this.self_intro);
			dest.writeString(this.city);
			dest.writeString(this.cover);
			dest.writeString(this.province);
			dest.writeString(this.personal_url);
			dest.writeString(this.gender);
			dest.writeString(this.edu);
			dest.writeString(this.industry);
			dest.writeString(this.signature);
			dest.writeString(this.access_token);
			dest.writeString(this.work);
			dest.writeString(this.real_name);
			dest.writeString(this.presentVipCode);
			dest.writeString(this.presentVipMsg);
			dest.writeString(this.activated);
			dest.writeParcelable(this.tennisVip, 0);
			dest.writeParcelable(this.funVip, 0);
			dest.writeParcelable(this.sportVip, 0);
			dest.writeInt(this.imgtype);
			dest.writeInt(this.ugcLiveRecord);
		}

		@Override
		public LoginResponse clone() {
			LoginResponse response = null;
			try {
				// super.clone shares every reference and only vip gets its own copy, so tennisVip,
				// funVip, sportVip and mUgcInfo stay shared with the original.
				Object obj = super.clone();
				if (obj instanceof LoginResponse) {
					response = (LoginResponse) obj;
					response.vip = vip.clone();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If anything in the try throws, the trace is printed and this object itself is
			// returned instead of a copy.
			return response == null ? this : response;
		}

		/**
		 * Used by the parcel constructor of UserInfo through readParcelable when a login response
		 * is present.
		 */
		public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
			@Override
			public LoginResponse createFromParcel(Parcel source) {
				return new LoginResponse(source);
			}

			@Override
			public LoginResponse[] newArray(int size) {
				return new LoginResponse[size];
			}
		};
	}

}
