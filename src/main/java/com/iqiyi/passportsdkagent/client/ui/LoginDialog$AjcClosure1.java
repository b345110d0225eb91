/*
 * AspectJ around-closure for LoginDialog.onClick. Its state holds the dialog, the clicked View and
 * the JoinPoint, and run passes these to onClick_aroundBody0 and returns null.
 */
package com.iqiyi.passportsdkagent.client.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class LoginDialog$AjcClosure1 extends AroundClosure {
  public LoginDialog$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    LoginDialog.onClick_aroundBody0((LoginDialog)state[0],  (View)state[1],  (JoinPoint)state[2]);
    return null;
  }
}
