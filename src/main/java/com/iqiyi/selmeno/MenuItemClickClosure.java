/*
 * Carries a menu item click across ViewClickAspect's guard: run unpacks the title bar, clicked
 * view and join point from state and calls TitleBar.dispatchMenuItemClick.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class MenuItemClickClosure extends AroundClosure {

  public MenuItemClickClosure(Object[] stateObject) {
    super(stateObject);
  }

  @Override
  public Object run(Object[] allobjects) {
    TitleBar self = (TitleBar) this.state[0];
    View v = (View) this.state[1];
    JoinPoint pointcutslice = (JoinPoint) this.state[2];
    TitleBar.dispatchMenuItemClick(self, v, pointcutslice);
    return null;
  }
}
