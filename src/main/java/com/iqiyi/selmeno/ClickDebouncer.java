/*
 * Debounces clicks per view id: a click counts as a repeat only when it hits the same id as the
 * last accepted click and comes within 1000 ms of that click's stored time.
 */
package com.iqiyi.selmeno;

import android.os.SystemClock;
import android.view.View;

public class ClickDebouncer {
	int	 lastViewId;
	long lastClickTime;
	public ClickDebouncer(){
		lastViewId = 0;
		lastClickTime = 0;
	}

	
	/** 点击防抖动
	 * @param view
	 * @return 是否重复点击
	 */
	public boolean isRepeatClick(View view) {
		if (null == view) return false;
		return isRepeatViewId(view.getId());
	}

	/** 点击防抖动
	 * @param nViewId
	 * @return 是否重复点击
	 */
	public synchronized boolean isRepeatViewId(int nViewId) {
		if (lastViewId != nViewId) {
			lastViewId = nViewId;
			lastClickTime = SystemClock.elapsedRealtime();
			return false;
		}

		// Repeats don't refresh lastClickTime, so a burst on one id is judged against the last
		// accepted tap; taps at 0, 600 and 1100 ms give false, true, false.
		if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {	//连续点击大于1秒允许
			lastClickTime = SystemClock.elapsedRealtime();
			return false;
		}

		return true;
	}

	
}
