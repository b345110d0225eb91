/*
 * Upgrade prompt dialog with two modes: a buttons mode showing the header image, description and
 * submit/cancel, and a progress mode showing download text and a bar. UpgradeDialogUnbinder fills
 * the view fields during construction; the constructor then captures the layout's initial
 * constraints, and every mode switch rebuilds from that baseline and animates with
 * TransitionManager. Clicks go through ViewClickAspect: onClick packs the dialog, view and join
 * point into an UpgradeDialogClickJoinPoint, the aspect's around advice runs it, and handleClick
 * acts on the button and then reports afterClick. The owner supplies a SubmitListener and drives
 * setProgress and showProgress.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Locale;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once in the static initializer and reused
     * by every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    @BindView(R.id.container)
    ConstraintLayout mContainer;

    /**
     * Baseline constraints cloned from the inflated layout; each mode switch copies it so earlier
     * switches leave no trace.
     */
    private final ConstraintSet mStartSet = new ConstraintSet();

    @BindView(R.id.head_iv)
    ImageView mHeadIv;

    @BindView(R.id.desc_tv)
    TextView mDescTv;

    @BindView(R.id.submit_btn)
    View mSubmitBtn;

    @BindView(R.id.cancel_btn)
    View mCancelBtn;

    @BindView(R.id.progress_desc_tv)
    TextView mProgressDescTv;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private SubmitListener mSubmitListener;

    /**
     * callback when clicking submit button
     */
    public interface SubmitListener {
        void onSubmit();
    }

    /**
     * join point description of onClick, used by the click aspect
     */
    private static void initJoinPoints() {
        // Describes the public void onClick(View v) method for the aspect runtime.
        Factory factory = new Factory("UpgradeDialog.java", UpgradeDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.selmeno.upgrade.UpgradeDialog", "android.view.View", "v", "", "void"),
                95);
    }

    public UpgradeDialog(Context context) {
        super(context, R.style.base_dialog);
        super.setContentView(R.layout.dialog_upgrade);

        Window window = getWindow();
        if(window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        }

        // Must follow setContentView, because binding looks the views up in the window's decor
        // view, and must precede the lines below, which use the bound fields.
        new UpgradeDialogUnbinder(this);
        // Captured before showButtons so the baseline reflects the layout as inflated.
        mStartSet.clone(mContainer);
        mHeadIv.setImageDrawable(createBackground());
        showButtons();
        mSubmitBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    /**
     * Ends any running constraint transition so it does not keep animating a container that is no
     * longer attached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mContainer != null) {
            TransitionManager.endTransitions(mContainer);
        }
    }

    /**
     * rounded rectangle shape
     */
    private Drawable createBackground() {
        RoundedDrawable drawable = new RoundedDrawable(getContext(), R.drawable.ic_upgrade_package);
        // 10dp in pixels using system display metrics, e.g. 30px at density 3.0.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics());
        // The first four values get the radius and the last four are zero.
        drawable.setCornerRadii(new float[] {
                radius, radius, radius, radius,
                0, 0, 0, 0
        });
        return drawable;
    }

    /**
     * version description
     * @param desc
     */
    public void setDescription(String desc) {
        // An empty or null description hides the text view instead of showing a blank line.
        if(TextUtils.isEmpty(desc)) {
            mDescTv.setVisibility(View.GONE);
        }
        else {
            mDescTv.setText(desc);
        }
    }

    /**
     * Called through the aspect's closure; the finally block reports afterClick even if the
     * listener throws, and ids other than the two buttons do nothing.
     */
    static final void handleClick(UpgradeDialog dialog, View view, JoinPoint joinPoint) {
        try {
            switch(view.getId()) {
                case R.id.submit_btn:
                    if(dialog.mSubmitListener != null) {
                        dialog.mSubmitListener.onSubmit();
                    }
                    break;
                case R.id.cancel_btn:
                    dialog.cancel();
                    break;
            }
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        // The join point records this dialog as both this and target, with the clicked view as
        // argument.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        // The state array order (dialog, view, join point) must match the casts in
        // UpgradeDialogClickJoinPoint.run.
        aspect.aroundClick(new UpgradeDialogClickJoinPoint(state).linkClosureAndJoinPoint(69648));
    }

    public void setSubmitListener(SubmitListener onSubmitClicked) {
        mSubmitListener = onSubmitClicked;
    }


    /**
     * display downloading progress. Backing to Main Thread by EventBus from OkHttp callback.
     * @param value ratio of progress
     */
    public void setProgress(@FloatRange(from = 0, to = 1.0) float value) {
        if(mProgressDescTv == null || mProgressBar == null) {
            return;
        }

        // Shows the ratio as a percentage with two decimals, e.g. 0.4567 gives "45.67%".
        mProgressDescTv.setText(String.format(Locale.getDefault(), "正在下载，请稍后... %.2f%%", value * 100));
        // Bar units are the bar's max times the ratio, truncated; with max 100, 0.4567 gives 45.
        mProgressBar.setProgress((int) (mProgressBar.getMax() * value));
    }

    /**
     * change views to downloading mode
     */
    public void showProgress() {
        setButtonsVisible(false);
    }

    /**
     * change views to version checking mode
     */
    private void showButtons() {
        setButtonsVisible(true);
    }

    /**
     * switch states between version checking mode and downloading mode
     * @param visible
     */
    private void setButtonsVisible(boolean visible) {
        // true is buttons mode, false is progress mode; the two visibilities are always opposite.
        int progressVisibility = visible ? View.GONE : View.VISIBLE;
        int buttonVisibility = visible ? View.VISIBLE : View.GONE;

        // The cancel button is set directly, outside the constraint set, so it switches before the
        // transition starts.
        mCancelBtn.setVisibility(buttonVisibility);

        // Must come before applyTo so the constraint changes below are animated rather than
        // applied instantly.
        TransitionManager.beginDelayedTransition(mContainer);
        // clone starting state
        ConstraintSet finalSet = new ConstraintSet();
        // Starting from the baseline restores constraints that an earlier switch cleared, e.g. the
        // progress bar's when returning to progress mode.
        finalSet.clone(mStartSet);
        setConstraintVisibility(finalSet, R.id.progress_desc_tv, progressVisibility);
        setConstraintVisibility(finalSet, R.id.progress_bar, progressVisibility);
        setConstraintVisibility(finalSet, R.id.submit_btn, buttonVisibility);
        setConstraintVisibility(finalSet, R.id.desc_tv, buttonVisibility);
        setConstraintVisibility(finalSet, R.id.desc_title_tv, buttonVisibility);
        setConstraintVisibility(finalSet, R.id.head_iv, buttonVisibility);
        finalSet.applyTo(mContainer);
    }

    private void setConstraintVisibility(ConstraintSet finalSet, int progressId, int visibility) {
        // Hidden views lose their constraints so they no longer position other views; visible ones
        // keep the baseline's. The id parameter is used for any view, not only the progress ones.
        if(visibility != View.VISIBLE) {
            finalSet.clear(progressId);
        }
        finalSet.setVisibility(progressId, visibility);
    }
}
