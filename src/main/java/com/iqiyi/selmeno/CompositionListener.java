/*
 * Callback through which a loaded Lottie composition, possibly null, is handed back.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public interface CompositionListener {

  void onCompositionLoaded(@Nullable LottieComposition composition);

}
