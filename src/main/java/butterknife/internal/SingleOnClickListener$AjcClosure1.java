/*
 * Keeps the listener, view and join point as closure state so AspectJ around advice can run the
 * click body. run unpacks them in that order and returns null.
 */
package butterknife.internal;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class SingleOnClickListener$AjcClosure1 extends AroundClosure
{
  public SingleOnClickListener$AjcClosure1(Object[] args)
  {
    super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    SingleOnClickListener.onClick_aroundBody0((SingleOnClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
