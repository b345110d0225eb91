/*
 * Shows an error page overlay with a loading view, a tips text and one action button, and switches
 * between them by an integer state. setState attaches the inflated layout, then sets visibility
 * and, for states 1 and 2, the network error and refresh texts. A button click goes to
 * ViewClickAspect.aroundClick wrapped in a closure. handleErrorClick runs only when that closure
 * is run, and it calls the retry listener for states 1 and 2 or the direct listener for state 3.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.core.component.R;

public class DefaultErrorOverlay extends BaseOverlay implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once in the static initializer and used
     * to make a JoinPoint on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    public TextView tipsView;
    public TextView directButton;
    public View loadingView;
    public View contentView;

    private OnErrorRetryListener retryListener;
    private OnErrorDirectListener directListener;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultErrorOverlay.java", DefaultErrorOverlay.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.ui.overlay.DefaultErrorOverlay",
                        "android.view.View", "v", "", "void"),
                66);
    }

    public DefaultErrorOverlay(Context context) {
        super(context, R.layout.error_page_layout);
    }

    @Override
    protected void attachView() {
        super.attachView();
        // attachView runs on every setState, so these lookups and the click listener are renewed
        // each time; the views all come from the single inflated root.
        contentView = rootView.findViewById(R.id.error_content);
        loadingView = rootView.findViewById(R.id.error_loading);
        tipsView = (TextView) rootView.findViewById(R.id.error_tips);
        directButton = (TextView) rootView.findViewById(R.id.error_direct);
        directButton.setOnClickListener(this);
    }

    @Override
    public void setState(int state) {
        super.setState(state);

        // state 0 shows the loading view, any other state the tips and the button
        if (state == 0) {
            loadingView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
            directButton.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            directButton.setVisibility(View.VISIBLE);
        }

        // State 3 keeps whatever texts the views already hold.
        if (state == 1 || state == 2) {
            if (tipsView != null) {
                tipsView.setText(R.string.req_err_tips_netErr);
            }
            if (directButton != null) {
                directButton.setText(R.string.req_err_direct_refresh);
            }
        }
    }

    /**
     * Listeners are optional: with none set, or for a click on another view, nothing is called.
     * The finally block still calls afterClick, even when a listener throws.
     */
    static final void handleErrorClick(DefaultErrorOverlay overlay, View v, JoinPoint joinPoint) {
        try {
            if (v.getId() == R.id.error_direct) {
                // states 1 and 2 retry, state 3 runs the direct action
                if (overlay.state == 2 || overlay.state == 1) {
                    if (overlay.retryListener != null) {
                        overlay.retryListener.onErrorRetry();
                    }
                } else if (overlay.state == 3) {
                    if (overlay.directListener != null) {
                        overlay.directListener.onErrorDirect();
                    }
                }
            }
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        // The closure receives this overlay, the clicked view and the join point, in the order its
        // run method reads them.
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new DefaultErrorOverlayClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setRetryListener(OnErrorRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setDirectListener(OnErrorDirectListener directListener) {
        this.directListener = directListener;
    }

    public interface OnErrorRetryListener {
        void onErrorRetry();
    }
    public interface OnErrorDirectListener {
        void onErrorDirect();
    }
}
