/*
 * AspectJ around closure whose run ignores args, calls the matching static body method on
 * FeedDetailActivity with state[0] as the activity and state[1] as the JoinPoint, and returns
 * null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareWeChatClosure extends AroundClosure
{
  public ShareWeChatClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    FeedDetailActivity.shareWeChatBody((FeedDetailActivity)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
