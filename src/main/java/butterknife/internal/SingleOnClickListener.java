/*
 * Debounces clicks. onClick wraps the click body in a closure with an AspectJ join point and hands
 * it to ViewClickAspect's around advice. The body calls doClick only while the shared static flag
 * is set, then clears it. In a finally block the aspect's onViewClick runs for every click,
 * whether it was ignored or doClick threw.
 */
package butterknife.internal;

import com.iqiyi.selmeno.ViewClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

/**
 * An abstract {@link View.OnClickListener} that allows only a single invocation per debounce interval.
 */
public abstract class SingleOnClickListener implements View.OnClickListener {
  // Static join point describing the execution of onClick(View)
  private static JoinPoint.StaticPart ajc$tjp_0 = null;

  static {
    ajc$preClinit();
  }

  /**
   * Static, so one click on any view blocks clicks on every view using this class until the reset
   * runs.
   */
  static boolean enabled = true;

  private static final Runnable ENABLE_AGAIN = new Runnable() {
    @Override public void run() {
      enabled = true;
    }
  };

  private static void ajc$preClinit() {
    Factory factory = new Factory("SingleOnClickListener.java", SingleOnClickListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("11", "onClick", "butterknife.internal.SingleOnClickListener",
            "android.view.View", "v", "", "void"), 19);
  }

  static final void onClick_aroundBody0(SingleOnClickListener listener, View v, JoinPoint joinPoint) {
    try {
      if (enabled) {
        enabled = false;
        // Posted before doClick, so the flag is reset even when doClick throws. A click at 0 ms
        // makes later clicks be ignored until about 500 ms.
        v.postDelayed(ENABLE_AGAIN, 500);
        listener.doClick(v);
      }
    } finally {
      ViewClickAspect.getInstance().onViewClick(joinPoint);
    }
  }

  @Override
  public final void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
    ViewClickAspect aspect = ViewClickAspect.getInstance();
    Object[] args = {this, v, joinPoint};
    // The click body runs through the aspect's around advice
    aspect.aroundViewClick(new SingleOnClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }

  public abstract void doClick(View v);
}
