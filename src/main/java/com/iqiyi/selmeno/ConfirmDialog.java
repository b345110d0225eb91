/*
 * Shows a message with confirm and cancel buttons and reports which one was pressed to a
 * ConfirmListener. Each click is routed through ViewClickAspect: onClick builds a join point from
 * the static part made at class load, packs dialog, view and join point into a ConfirmClickClosure
 * and hands it to aroundClick. When that closure runs, handleClick dispatches by view id and then
 * calls afterClick. The layout is inflated and sized in the constructor, so the views exist before
 * any setter that touches them.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.teldetix.android.widgets.R;

/**
 * Confirm/cancel dialog whose clicks run through ViewClickAspect around and after advice.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    String message;
    String confirmText;
    String cancelText;
    TextView messageView;
    TextView confirmView;
    TextView cancelView;
    ConfirmListener listener;
    Context context;
    int layoutId=0;

    static {
        // Runs once at class load, so clickStaticPart is set before the first onClick.
        initJoinPoints();
    }

    // Woven join point description for onClick(View)
    private static void initJoinPoints() {
        Factory factory = new Factory("ConfirmDialogWithoutTitle.java", ConfirmDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.teldetix.android.widgets.ConfirmDialogWithoutTitle", "android.view.View", "v",
                        "", "void"), 95);
    }

    public ConfirmDialog(Context context, String message, String confirmText, String cancelText ,int layoutRes) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.message=message;
        this.confirmText=confirmText;
        this.cancelText=cancelText;
        this.layoutId=layoutRes;
        setupViews();
    }

    public void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView;
        // A layoutId of 0 selects the built-in layout. Any custom layout must contain views with
        // the ids pop_msg, pop_confirm and pop_cancel, since they are cast to TextView and used
        // right away.
        if (layoutId == 0){
            contentView = inflater.inflate(R.layout.sign_up_dialog3, null);
        }else {
            contentView = inflater.inflate(layoutId, null);
        }
        messageView = (TextView) contentView.findViewById(R.id.pop_msg);
        confirmView = (TextView) contentView.findViewById(R.id.pop_confirm);
        cancelView = (TextView) contentView.findViewById(R.id.pop_cancel);
        super.setContentView(contentView);

        messageView.setText(message);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(this);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is 80% of the screen width and height is half of that; on a 1080 px wide screen
        // this gives 864 by 432 pixels.
        lp.width = (int) (0.8 * dm.widthPixels);
        lp.height = (int) (0.8 * dm.widthPixels * 0.5);
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(false);

    }

    void onConfirm(){
        // Without a listener a click does nothing beyond the aspect calls.
        if(listener!=null){
            listener.onConfirm();
        }
    }

    void onCancel(){
        if(listener!=null){
            listener.onCancel();
        }
    }

    static final void handleClick(ConfirmDialog dialog, View view, JoinPoint joinPoint) {
        try {
            if(view.getId() == R.id.pop_confirm){
                dialog.onConfirm();
            }else if(view.getId()==R.id.pop_cancel){
                dialog.onCancel();
            }
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new ConfirmClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Can be set after construction, because onConfirm and onCancel read it only at click time.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setConfirmTextColor(int color){
        confirmView.setTextColor(color);
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
}
