package android.support.design.widget;

import android.view.View;

import com.iqiyi.selmeno.bbm;
import com.iqiyi.selmeno.bbv;

public class TextInputLayout$4$AjcClosure1 extends bbv {
    public TextInputLayout$4$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // Indices must match the array built in onClick: listener, view, join point.
        TextInputLayout$4.onClickAroundBody((TextInputLayout$4) this.state[0], (View) this.state[1], (bbm) this.state[2]);
        return null;
    }
}
