/*
 * Closure that lets ViewClickAspect run the password toggle click: run casts the three saved state
 * entries and passes them to TextInputLayout$4.onClickAroundBody.
 */
package android.support.design.widget;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class TextInputLayout$4$AjcClosure1 extends AroundClosure {
    public TextInputLayout$4$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        TextInputLayout$4.onClickAroundBody((TextInputLayout$4) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
