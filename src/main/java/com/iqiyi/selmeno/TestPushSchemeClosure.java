package com.iqiyi.selmeno;

public class TestPushSchemeClosure extends JoinPointClosure
{
  public TestPushSchemeClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    FeedDetailActivity.testPushSchemeBody((FeedDetailActivity)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
