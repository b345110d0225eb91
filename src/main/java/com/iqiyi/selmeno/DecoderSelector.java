/*
 * Picks a bitrate from a requested value and reports decoder support. Both methods use two
 * capability flags that are probed from DeviceInfo3 once and then cached in static fields.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

public class DecoderSelector {


	/**
	 * Null until the first call to either method; after that the cached answers are reused.
	 */
	static Boolean hardwareDecodeSupported;
	static Boolean softwareDecodeSupported;


	public static int selectDecoderType(String bitsetValue) {
		int ret = BitstreamLevel.BS_300.getValue();

		if (TextUtils.isEmpty(bitsetValue)) {
			return ret;
		}

		try {
			int bitrate = Integer.parseInt(bitsetValue);
			ret = bitrate;

			if (bitrate >= BitstreamLevel.BS_600.getValue()) {
				return bitrate;
			}

			// Values from BS_500 up to just below BS_600 fall back to BS_300 when neither
			// capability holds; values below BS_500 are returned as parsed.
			if (bitrate >= BitstreamLevel.BS_500.getValue()) {
				if (hardwareDecodeSupported == null) {
					hardwareDecodeSupported = new Boolean(DeviceInfo3.isHighEnd());
				}

				if (softwareDecodeSupported == null) {
					softwareDecodeSupported = new Boolean(DeviceInfo3.isMidRange());
				}

				if (hardwareDecodeSupported || softwareDecodeSupported) {
					ret = BitstreamLevel.BS_500.getValue();
				} else {
					ret = BitstreamLevel.BS_300.getValue();
				}
			}

		} catch (Exception e) {
			// Non-numeric input such as "abc" lands here and yields BS_300.
			ret = BitstreamLevel.BS_300.getValue();
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * @return 1: 两项都支持, 0: 仅 isHighEnd 支持, -1: 其他
	 */
	public static int getSupportLevel() {

		if (hardwareDecodeSupported == null) {
			hardwareDecodeSupported = new Boolean(DeviceInfo3.isHighEnd());
		}

		if (softwareDecodeSupported == null) {
			softwareDecodeSupported = new Boolean(DeviceInfo3.isMidRange());
		}
		if (hardwareDecodeSupported && softwareDecodeSupported) {
			return 1;
		}

		if (hardwareDecodeSupported) {
			return 0;
		}

		return -1;
	}
}
