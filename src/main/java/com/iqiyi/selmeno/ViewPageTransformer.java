/*
 * Gives ViewPager.PageTransformer a type in this package, adding no members.
 */
package com.iqiyi.selmeno;

import android.support.v4.view.ViewPager;

public interface ViewPageTransformer extends ViewPager.PageTransformer{}
