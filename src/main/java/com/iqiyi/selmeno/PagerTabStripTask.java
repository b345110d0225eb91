package com.iqiyi.selmeno;

import android.view.View;

import org.velreren.basecore.widget.PagerSlidingTabStrip$4;

public class PagerTabStripTask extends JoinPointClosure {
  public PagerTabStripTask(Object[] state) {
    super(state);
  }
  @Override
  public Object run(Object[] state) {
    PagerSlidingTabStrip$4.invokeOriginal((PagerSlidingTabStrip$4)
        this.state[0], (View) this.state[1],
        (JoinPoint) this.state[2]);
      return null;
  }
}
