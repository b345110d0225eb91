/*
 * Enumerates fixed bitrate levels; each constant carries its integer value, read back through
 * getValue.
 */
package com.iqiyi.selmeno;

public enum BitrateLevel {
	BS_100(100),
	BS_200(200),
	BS_300(300),
	BS_400(400),
	BS_500(500),
	BS_600(600),
	BS_650(650),
	BS_700(700),
	BS_800(800),
	BS_850(850);

	public int getValue() {
		return value;
	}

	final int value;

	BitrateLevel(int value) {
		this.value = value;
	}
}
