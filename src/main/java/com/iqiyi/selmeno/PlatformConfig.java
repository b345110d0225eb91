/*
 * Static settings for the whole process: public prefix, wxAppId and label fields, plus private
 * device-type and base-line values preset to the phone entries.
 */
package com.iqiyi.selmeno;

public final class PlatformConfig {

	public static String prefix = "";
	public static String wxAppId = "WECHAT_APP_ID_PLACEHOLDER";
	public static String label;
	private static DeviceType deviceType = DeviceType.GPHONE;
	private static BaseLine baseLine = BaseLine.BASE_LINE_PHONE;

	public enum BaseLine {
		BASE_LINE_PHONE, BASE_LINE_PAD
	}

	public enum DeviceType {
		GPHONE, GPAD
	}

}
