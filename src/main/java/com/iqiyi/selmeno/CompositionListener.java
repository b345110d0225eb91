package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

public interface CompositionListener {

  /**
   * Implementations must accept a null composition.
   */
  void onCompositionLoaded(@Nullable AnimationComposition composition);

}
