package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NavPageClosure extends AroundClosure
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
