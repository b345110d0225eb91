package com.iqiyi.selmeno;

import android.view.View;

public class LoginWithViewClosure extends JoinPointClosure
{
  public LoginWithViewClosure(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    FeedDetailActivity.loginWithViewBody((FeedDetailActivity)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
    return null;
  }
}
