package android.support.design.widget;

import android.view.View;

import com.iqiyi.selmeno.aau;
import com.iqiyi.selmeno.bbm;
import com.iqiyi.selmeno.bbn;
import com.iqiyi.selmeno.bby;

class TextInputLayout$4 implements View.OnClickListener {
    private static bbn joinPointStaticPart;
    final TextInputLayout textInputLayout;

    static {
        preClinit();
    }

    TextInputLayout$4(TextInputLayout this$0) {
        this.textInputLayout = this$0;
    }

    private static void preClinit() {
        bby bby = new bby("TextInputLayout.java", TextInputLayout$4.class);
        // Built once at class load, so each click reuses the same onClick signature record.
        joinPointStaticPart = bby.a("method-execution", bby.a("1", "onClick", "android.support.design.widget.TextInputLayout$4", "android.view.View", "view", "", "void"), 1113);
    }

    // Original click body; the join point is always released afterwards.
    static final void onClickAroundBody(TextInputLayout$4 textInputLayout$4, View view, bbm joinPoint) {
        try {
            textInputLayout$4.textInputLayout.passwordVisibilityToggleRequested(false);
        } finally {
            aau.a().a(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        bbm joinPoint = bby.a(joinPointStaticPart, this, this, view);
        aau a = aau.a();
        // Keep this array order, listener, view, join point, because run reads the slots by index.
        a.b(new TextInputLayout$4$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
