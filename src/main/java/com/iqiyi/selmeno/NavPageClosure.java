package com.iqiyi.selmeno;

public class NavPageClosure extends JoinPointClosure
{
  public NavPageClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    FeedDetailActivity.navPageBody((FeedDetailActivity)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
