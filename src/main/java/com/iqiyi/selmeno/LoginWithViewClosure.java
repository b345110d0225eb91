/*
 * AspectJ around closure whose run ignores args, calls FeedDetailActivity.loginWithViewBody with
 * state[0] as the activity, state[1] as the View and state[2] as the JoinPoint, and returns null.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class LoginWithViewClosure extends AroundClosure
{
  public LoginWithViewClosure(Object[] state)
  {
    super(state);
  }
  
  @Override
  public Object run(Object[] args)
  {
    FeedDetailActivity.loginWithViewBody((FeedDetailActivity)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
    return null;
  }
}
