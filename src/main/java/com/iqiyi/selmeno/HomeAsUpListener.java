/*
 * Click listener for the title bar logo that routes each click through ViewClickAspect instead of
 * acting directly. onClick builds a join point from the static part made at class load, packs
 * itself, the view and the join point into a HomeClickClosure, and hands it to guardDebounceClick;
 * the closure's run calls finishHostActivity.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

/**
 * Logo listener installed by setHomeAsUp. A click passes through ViewClickAspect's debounce guard
 * before the host Activity is finished.
 */
class HomeAsUpListener implements View.OnClickListener {

  final TitleBar titleBar;
  private static JoinPoint.StaticPart aspectStaticPart = null;

  HomeAsUpListener(TitleBar titleBar) {
    this.titleBar = titleBar;
  }

  @Override
  public void onClick(View v) {
    JoinPoint pointcutslice = Factory.makeJP(aspectStaticPart, this, this, v);
    ViewClickAspect aspectManager = ViewClickAspect.getInstance();
    // Order matters: HomeClickClosure reads index 0 as the listener, 1 as the view and 2 as the
    // join point.
    Object[] args = new Object[]{this, v, pointcutslice};
    aspectManager.guardDebounceClick(new HomeClickClosure(args).linkClosureAndJoinPoint(69648));
  }

  /**
   * Finishes the host Activity through TitleBar; the finally block reports the click to the aspect
   * even if finishing throws.
   */
  static final void finishHostActivity(HomeAsUpListener self, View v, JoinPoint pointcutslice) {
    try {
			self.titleBar.finishActivity();
    } finally {
    ViewClickAspect.getInstance().onViewClick(pointcutslice);
    }
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("Titlebar.java", HomeAsUpListener.class);
    aspectStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.basecore.widget.Titlebar$1", "android.view.View", "v", "", "void"), 206);
  }

  static {
    initJoinPoints();
  }
}
