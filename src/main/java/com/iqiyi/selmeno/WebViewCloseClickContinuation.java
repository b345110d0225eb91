package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class WebViewCloseClickContinuation extends AroundClosure
{
  public WebViewCloseClickContinuation(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    WebViewActivity2.onCloseClickAdvice((WebViewActivity2)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
    return null;
  }
}
