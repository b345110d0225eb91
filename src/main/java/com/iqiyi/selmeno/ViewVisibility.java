/*
 * Geometry checks on views, using window coordinates from getLocationInWindow. isOverlapping tests
 * whether viewTwo's box, stretched vertically by an offset given as a percentage of viewOne's
 * height, fully spans viewOne vertically. isVisibleRatioAbove clips the view's rectangle to the
 * window's visible display frame and compares the visible fraction of its area with the given
 * ratio.
 */
package com.iqiyi.selmeno;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

/**
 * View的可视量统计
 */
public class ViewVisibility {

	private static final String TAG = "yy";

	/** viewTwo（按offset扩展后）在竖直方向上是否包含viewOne
	 * @param viewOne
	 * @param viewTwo
	 * @param offset
	 * @return
	 */
	public static boolean isOverlapping(View viewOne, View viewTwo, int offset) {

	    if (viewOne == null || viewTwo == null)
	        return false;

	    int[] Pos1 = new int[2];
	    viewOne.getLocationInWindow(Pos1);
	    int[] Pos2 = new int[2];
	    viewTwo.getLocationInWindow(Pos2);
	    // With viewOne 200 px tall and offset 10, the top moves up 200×10/100 = 20, and the bottom
	    // gets 200×10/50 = 40 extra, so the box grows 20 px both up and down.
	    Pos2[1] -= (int) (viewOne.getHeight() * offset / 100.0f);
	    Rect bounds1 = new Rect(Pos1[0], Pos1[1], Pos1[0] + Math.abs(viewOne.getWidth()), Pos1[1] + Math.abs(viewOne.getHeight()));
	    Rect bounds2 = new Rect(Pos2[0], Pos2[1], Pos2[0] + Math.abs(viewTwo.getWidth()), Pos2[1] + Math.abs(viewTwo.getHeight()) + Math.abs((int) (viewOne.getHeight() * offset / 50.0f)));

	    // A box with zero width or zero height never counts as containing viewOne.
	    boolean nonempty = bounds2.left < bounds2.right && bounds2.top < bounds2.bottom;

	    // Only top and bottom are compared; horizontal position is ignored.
	    return nonempty && bounds2.top <= bounds1.top && bounds2.bottom >= bounds1.bottom;
	}

	/**
	 * 判断view可视比例是否超过多少，注：按照view面积计算可视比例
	 */
	public static boolean isVisibleRatioAbove(View view, float ratio) {

		if (view == null) {
			return false;
		}

		Rect windowVisibleRect;
		try {
			SystemClock.elapsedRealtime();
			windowVisibleRect = new Rect();
		} catch (Exception e) {
			return false;
		}
		try {
			view.getWindowVisibleDisplayFrame(windowVisibleRect);
		} catch (Exception e) {
			return false;
		}
		try {
			int[] locationsOfView = new int[2];
			view.getLocationInWindow(locationsOfView); // x, y
			// Negative widths or heights are clamped to 0 before building the rectangle.
			Rect viewRect = new Rect(locationsOfView[0], locationsOfView[1],
					locationsOfView[0] + Math.abs(view.getWidth() < 0 ? 0 : view.getWidth()),
					locationsOfView[1] + Math.abs(view.getHeight() < 0 ? 0 : view.getHeight()));

			int visibleLeft = windowVisibleRect.left > viewRect.left ? windowVisibleRect.left : viewRect.left;
			int visibleRight = windowVisibleRect.right < viewRect.right ? windowVisibleRect.right : viewRect.right;
			int visibleBottom = windowVisibleRect.bottom < viewRect.bottom ? windowVisibleRect.bottom : viewRect.bottom;
			int visibleTop = windowVisibleRect.top > viewRect.top ? windowVisibleRect.top : viewRect.top;

			float visibleWidth = visibleLeft < visibleRight ? visibleRight - visibleLeft : 0;
			float visibleHeight = visibleTop < visibleBottom ? visibleBottom - visibleTop : 0;
			// For a 100×200 view where only 100 px of its height lies inside the frame, the rate
			// is 100×100/(100×200) = 0.5, and a ratio of 0.5 gives false because the test is
			// strict. A zero-area view gives NaN, which also yields false.
			float visibleRate = (visibleWidth * visibleHeight) / ((viewRect.right - viewRect.left) * (viewRect.bottom - viewRect.top));

			Rect rect1 = new Rect();
			view.getLocalVisibleRect(rect1);
			if (visibleRate > ratio) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
}
