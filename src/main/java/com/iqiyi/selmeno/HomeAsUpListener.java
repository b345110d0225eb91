package com.iqiyi.selmeno;

import android.view.View;

/**
 * Logo listener installed by setHomeAsUp. A click passes through AspectManager's debounce guard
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
    JoinPoint pointcutslice = JoinPointFactory.makeJoinPoint(aspectStaticPart, this, this, v);
    AspectManager aspectManager = AspectManager.getInstance();
    Object[] args = new Object[]{this, v, pointcutslice};
    aspectManager.guardDebounceClick(new HomeClickClosure(args).linkClosureAndJoinPoint(69648));
  }

  /**
   * The finally reports the click even if finishing throws.
   */
  static final void finishHostActivity(HomeAsUpListener self, View v, JoinPoint pointcutslice) {
    try {
			self.titleBar.finishActivity();
    } finally {
    AspectManager.getInstance().onViewClick(pointcutslice);
    }
  }

  private static void initJoinPoints() {
    JoinPointFactory factory = new JoinPointFactory("Titlebar.java", HomeAsUpListener.class);
    aspectStaticPart = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "org.velreren.basecore.widget.Titlebar$1", "android.view.View", "v", "", "void"), 206);
  }

  static {
    initJoinPoints();
  }
}
