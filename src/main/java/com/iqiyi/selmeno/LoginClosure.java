/*
 * AspectJ around closure whose run ignores args, calls FeedDetailActivity.loginBody with state[0]
 * as the activity and state[1] as the JoinPoint, and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginClosure extends AroundClosure
{
  public LoginClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    FeedDetailActivity.loginBody((FeedDetailActivity)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
