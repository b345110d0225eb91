/*
 * AspectJ AroundClosure that, when run, calls PagerSlidingTabStrip$4.invokeOriginal with the three
 * values stored in its state array and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

import org.velreren.basecore.widget.PagerSlidingTabStrip$4;

public class PagerTabStripTask extends AroundClosure {
  public PagerTabStripTask(Object[] state) {
    super(state);
  }
  @Override
  public Object run(Object[] state) {
    // Uses the inherited state array from the constructor and ignores run's argument; an element
    // of the wrong type throws ClassCastException.
    PagerSlidingTabStrip$4.invokeOriginal((PagerSlidingTabStrip$4)
        this.state[0], (View) this.state[1],
        (JoinPoint) this.state[2]);
      return null;
  }
}
