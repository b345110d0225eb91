/*
 * Hosts one debug fragment per launch. Callers start it through showFragment or
 * showFragmentInNewTask, which put the fragment class name, title and argument bundle into the
 * intent. onCreate binds the views, reads those extras and attaches the fragment chosen by
 * createFragment, keeping one already present under the same tag. A back-button click goes through
 * ViewClickAspect via a BackClickClosure. The closure calls performBackClick, which either
 * finishes the activity or hands the click to a registered OnBackBtnClickListener.
 */
package com.iqiyi.news.plugin.debug;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.selmeno.BasePageActivity;
import com.iqiyi.selmeno.ViewClickAspect;
import com.iqiyi.jinshi.debug.R;
import com.iqiyi.news.plugin.debug.fragments.DebugDistributionsBoxFragment;
import com.iqiyi.news.plugin.debug.fragments.DebugDocumentManagementFragment;
import com.iqiyi.news.plugin.debug.fragments.DebugFragment;
import com.iqiyi.news.plugin.debug.fragments.DebugModuleFragment;
import com.iqiyi.news.plugin.debug.fragments.DebugNewsArticleFragment;
import com.iqiyi.news.plugin.debug.fragments.DebugVideoFragment;
import com.iqiyi.news.plugin.debug.fragments.DeviceInfoFragment;
import com.iqiyi.news.plugin.debug.utils.ButterKnifeCompat;

public class DebugPluginActivity extends BasePageActivity {
    static final String ARG_FRAGMENT_ARGUMENT = "argument";
    static final String ARG_TARGET_FRAGMENT = "target_fragment";
    static final String ARG_TITLE = "title";
    /**
     * Static join-point descriptor for onBackClick, built once in the static initializer and
     * reused on every click.
     */
    private static JoinPoint.StaticPart onBackClickStaticPart = null;
    @BindView(R.id.p_pecker_titlebar)
    RelativeLayout mTitlebar;
    @BindView(R.id.p_pecker_title)
    TextView title;
    /**
     * Filled from the launch intent by initParams before initFragment reads them.
     */
    String mTitle;
    Bundle mFragmentArgument;
    String mTargetFragmentName;
    Fragment mFragment;
    /**
     * When set, the back button calls this instead of finishing the activity.
     */
    OnBackBtnClickListener mOnBackBtnClickListener;

    static {
        initJoinPoints();
    }

    // Describes the execution of onBackClick for the view-click aspect.
    private static void initJoinPoints() {
        Factory factory = new Factory("DebugPluginActivity.java", DebugPluginActivity.class);
        // Must be built before the first onBackClick, because makeJP reads this static part there.
        onBackClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBackClick", "com.iqiyi.news.plugin.debug.DebugPluginActivity", "", "", "", "void"), 87);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since the title bar views are looked up in it.
        // Binding in turn must come before initParams, because setTitle writes to the bound title
        // view.
        super.setContentView(R.layout.p_debug_activity_debug_plugin);
        ButterKnifeCompat.bind(this);
        initParams(getIntent());
        // Exceptions while building or attaching the fragment are printed rather than propagated
        // out of onCreate.
        try {
            initFragment(mTargetFragmentName, mFragmentArgument);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initParams(Intent intent) {
        mTitle = intent.getStringExtra(ARG_TITLE);
        setTitle(mTitle);
        mFragmentArgument = intent.getBundleExtra(ARG_FRAGMENT_ARGUMENT);
        mTargetFragmentName = intent.getStringExtra(ARG_TARGET_FRAGMENT);
    }

    @Override
    public void setTitle(String title) {
        // Writes to the bound TextView, so it needs the views bound first; a null title from the
        // intent is passed through as is.
        this.title.setText(title);
    }

    public void hideTitleBar() {
        if (mTitlebar != null) {
            mTitlebar.setVisibility(View.GONE);
        }
    }

    /**
     * Body of the aspect's around advice. With no listener the activity finishes; otherwise only
     * the listener reacts, and the activity stays open unless the listener closes it.
     */
    static final void performBackClick(DebugPluginActivity activity, JoinPoint joinPoint) {
        if (activity.mOnBackBtnClickListener == null) {
            activity.superFinish();
        } else {
            activity.mOnBackBtnClickListener.onBackClick();
        }
    }

    // The click is routed through the view-click aspect, which runs performBackClick.
    @OnClick(R.id.toolbar_back_btn)
    public void onBackClick() {
        JoinPoint joinPoint = Factory.makeJP(onBackClickStaticPart, this, this);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        // The aspect receives a join point linked to this closure; performBackClick runs only if
        // the aspect proceeds.
        aspect.aroundViewClick(new BackClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Throws IllegalArgumentException for a null context; each extra may be null, and a null or
     * unknown target falls back to DebugFragment in createFragment.
     */
    static public void showFragment(final Context context, final String targetFragment, final String title, final Bundle fragmentArgument) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Intent intent = new Intent(context,
                DebugPluginActivity.class);
        intent.putExtra(ARG_TARGET_FRAGMENT, targetFragment);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_FRAGMENT_ARGUMENT, fragmentArgument);
        context.startActivity(intent);
    }

    /**
     * Same extras as showFragment, with FLAG_ACTIVITY_NEW_TASK so it can be started from a
     * non-activity context; it has no explicit null check.
     */
    static public void showFragmentInNewTask(final Context context, final String targetFragment, final String title, final Bundle fragmentArgument) {
        Intent intent = new Intent(context,
                DebugPluginActivity.class);
        intent.putExtra(ARG_TARGET_FRAGMENT, targetFragment);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_FRAGMENT_ARGUMENT, fragmentArgument);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void initFragment(String fragmentArg, Bundle card) {
        // The target name doubles as the fragment tag, so a fragment the FragmentManager already
        // holds under that tag is kept as is. Only when none exists is a new one created, given
        // the bundle and committed into m_content_holder.
        mFragment = super.getSupportFragmentManager().findFragmentByTag(fragmentArg);
        if (mFragment == null) {
            FragmentTransaction transaction = super.getSupportFragmentManager().beginTransaction();
            mFragment = createFragment(fragmentArg);
            mFragment.setArguments(card);
            transaction.replace(R.id.m_content_holder, mFragment, fragmentArg);
            transaction.commit();
        }
    }

    public Fragment createFragment(String targetFragment) {
        Fragment fragment;
        // Matches the full class name against the seven known fragments;
        // DeviceInfoFragment.class.getName() yields a DeviceInfoFragment, while null or any other
        // string yields a DebugFragment.
        if (TextUtils.equals(targetFragment, DebugFragment.class.getName())) {
            fragment = new DebugFragment();
        } else if (TextUtils.equals(targetFragment, DebugDocumentManagementFragment.class.getName())) {
            fragment = new DebugDocumentManagementFragment();
        } else if (TextUtils.equals(targetFragment, DebugModuleFragment.class.getName())) {
            fragment = new DebugModuleFragment();
        } else if (TextUtils.equals(targetFragment, DebugNewsArticleFragment.class.getName())) {
            fragment = new DebugNewsArticleFragment();
        } else if (TextUtils.equals(targetFragment, DebugVideoFragment.class.getName())) {
            fragment = new DebugVideoFragment();
        } else if (TextUtils.equals(targetFragment, DeviceInfoFragment.class.getName())) {
            fragment = new DeviceInfoFragment();
        } else if (TextUtils.equals(targetFragment, DebugDistributionsBoxFragment.class.getName())) {
            fragment = new DebugDistributionsBoxFragment();
        } else {
            fragment = new DebugFragment();
        }
        return fragment;
    }

    public void setOnBackBtnClickListener(OnBackBtnClickListener mOnBackBtnClickListener) {
        // Replaces any earlier listener; passing null brings back finishing on back.
        this.mOnBackBtnClickListener = mOnBackBtnClickListener;
    }

    public interface OnBackBtnClickListener {
        void onBackClick();
    }

    private void superFinish() {
        // Calls the superclass finish for the static performBackClick, which holds the instance as
        // a parameter.
        super.finish();
    }
}
