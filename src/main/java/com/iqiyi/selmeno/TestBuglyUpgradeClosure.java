package com.iqiyi.selmeno;

import android.view.View;

public class TestBuglyUpgradeClosure extends JoinPointClosure
{
  public TestBuglyUpgradeClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    FeedDetailActivity.testBuglyUpgradeBody((FeedDetailActivity)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
    return null;
  }
}
