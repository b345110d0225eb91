/*
 * AspectJ around closure whose run ignores args, calls FeedDetailActivity.trailingAdvisedBody with
 * state[0] as the activity and state[1] as the JoinPoint, and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TrailingAdvisedClosure extends AroundClosure
{
  public TrailingAdvisedClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    FeedDetailActivity.trailingAdvisedBody((FeedDetailActivity)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
