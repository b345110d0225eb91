/*
 * AspectJ around closure whose run ignores args, calls the matching static body method on
 * FeedDetailActivity with state[0] as the activity, state[1] as the View and state[2] as the
 * JoinPoint, and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class TestBuglyUpgradeClosure extends AroundClosure
{
  public TestBuglyUpgradeClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    FeedDetailActivity.testBuglyUpgradeBody((FeedDetailActivity)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
    return null;
  }
}
