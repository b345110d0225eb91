/*
 * Wrapper exposing one WeMediaEntity through a public field set at construction.
 */
package com.iqiyi.selmeno;

import venus.WeMediaEntity;

public class WeMediaHolder {
	public WeMediaEntity weMedia;

	public WeMediaHolder(WeMediaEntity weMedia) {
		this.weMedia = weMedia;
	}
}
