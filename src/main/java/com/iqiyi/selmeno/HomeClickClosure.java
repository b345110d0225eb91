/*
 * Carries a logo click across ViewClickAspect's guard: its state array holds the listener, view
 * and join point, and run unpacks them, calls HomeAsUpListener.finishHostActivity and returns
 * null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class HomeClickClosure extends AroundClosure {

  public HomeClickClosure(Object[] stateObject) {
    super(stateObject);
  }

  @Override
  public Object run(Object[] allobjects) {
    HomeAsUpListener self = (HomeAsUpListener) this.state[0];
    View v = (View) this.state[1];
    JoinPoint pointcutslice = (JoinPoint) this.state[2];
    HomeAsUpListener.finishHostActivity(self, v, pointcutslice);
    return null;
  }
}
