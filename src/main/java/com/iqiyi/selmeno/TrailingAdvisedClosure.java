package com.iqiyi.selmeno;

public class TrailingAdvisedClosure extends JoinPointClosure
{
  public TrailingAdvisedClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    FeedDetailActivity.trailingAdvisedBody((FeedDetailActivity)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
