/*
 * Makes a window's status bar transparent or translucent, sets dark or light status-bar icons, and
 * colours a placeholder view sitting where the status bar is drawn. A static init binds an
 * instance to an activity, to a fragment with its activity and view, or to a bare window, and
 * returns null for TYPE_DEFAULT. initParam stores the type, colour, font mode and placeholder,
 * then runs initBar. initBar chooses window flags by API level and ROM checks, applies any
 * ROM-specific dark-font call, then colours the placeholder. update reruns the same path with the
 * stored placeholder, and destroy clears every held reference.
 */
package com.iqiyi.news.plugin.debug.widgets.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.jinshi.debug.R;
import com.iqiyi.selmeno.RomDetector;
import com.iqiyi.selmeno.StatusBarManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

@Keep
public class ImmerseStatusBar {

    /**
     * TYPE_DEFAULT makes init return null and initParam return early. NOT_FULLSCREEN always shows
     * the placeholder. FULLSCREEN hides it when the colour is transparent.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NOT_FULLSCREEN = 1;
    public static final int TYPE_FULLSCREEN = 2;

    /**
     * The context type decides where getStatusBarFakeView searches and whether the dark-icon call
     * receives the window or the activity.
     */
    final static int CONTEXT_ACTIVITY = 1;
    final static int CONTEXT_FRAGMENT = 2;
    final static int CONTEXT_DIALOG = 3;

    int mType = TYPE_NOT_FULLSCREEN;
    int mBgColor = Color.TRANSPARENT;
    boolean mFontDarkMode = false;
    boolean mEnableSetStatusBarColor = false;

    int mContextType = CONTEXT_ACTIVITY;

    Window mWindow;
    Activity mActivity;
    Fragment mFragment;
    View mFakeStatusBarView;
    ViewGroup mDecorView;
    ViewGroup mContentView;
    View mFragmentView;

    /**
     * Resolves the window, decor view and android.R.id.content container from the activity.
     */
    public ImmerseStatusBar(Activity activity) {
        mContextType = CONTEXT_ACTIVITY;
        WeakReference wActivity = new WeakReference<>(activity);
        mActivity = (Activity) wActivity.get();
        mWindow = mActivity.getWindow();
        mDecorView = (ViewGroup) mWindow.getDecorView();
        mContentView = (ViewGroup) mDecorView.findViewById(android.R.id.content);
    }

    /**
     * The fragment must be attached, since getActivity() is dereferenced to reach the window.
     */
    public ImmerseStatusBar(Fragment fragment, View fragmentView) {
        mContextType = CONTEXT_FRAGMENT;
        WeakReference wf = new WeakReference<>(fragment);
        mFragment = (Fragment) wf.get();
        WeakReference wfv = new WeakReference<>(fragmentView);
        mFragmentView = (View) wfv.get();
        wf = new WeakReference<>(mFragment.getActivity());
        mActivity = (Activity) wf.get();
        mWindow = mFragment.getActivity().getWindow();
        mDecorView = (ViewGroup) mWindow.getDecorView();
        mContentView = (ViewGroup) mDecorView.findViewById(android.R.id.content);
    }

    /**
     * Dialog form: no activity is stored, so initBar passes the window to the dark-icon call.
     */
    public ImmerseStatusBar(Window window) {
        mContextType = CONTEXT_DIALOG;
        mWindow = window;
        mDecorView = (ViewGroup) mWindow.getDecorView();
        mContentView = (ViewGroup) mDecorView.findViewById(android.R.id.content);
    }

    public static ImmerseStatusBar init(Fragment fragment, View fragmentView, int type, int bgColor, boolean fontDarkMode) {
        if (type == TYPE_DEFAULT) {
            return null;
        } else {
            ImmerseStatusBar statusBar = new ImmerseStatusBar(fragment, fragmentView);
            // No explicit placeholder is given, so the lookup falls back to searching the
            // fragment's view by id.
            statusBar.initParam(type, bgColor, fontDarkMode, null);
            return statusBar;
        }
    }

    public static ImmerseStatusBar init(Activity activity, int type, int bgColor, boolean fontDarkMode, View fakeStatusBarView) {
        if (type == TYPE_DEFAULT) {
            return null;
        } else {
            ImmerseStatusBar statusBar = new ImmerseStatusBar(activity);
            statusBar.initParam(type, bgColor, fontDarkMode, fakeStatusBarView);
            return statusBar;
        }
    }

    public static ImmerseStatusBar init(Window window, int type, int bgColor, boolean fontDarkMode, View fakeStatusBarView) {
        if (type == TYPE_DEFAULT) {
            return null;
        } else {
            ImmerseStatusBar statusBar = new ImmerseStatusBar(window);
            statusBar.initParam(type, bgColor, fontDarkMode, fakeStatusBarView);
            return statusBar;
        }
    }

    public void update(int type, int bgColor, boolean fontDarkMode) {
        initParam(type, bgColor, fontDarkMode, mFakeStatusBarView);
    }

    /**
     * For any type other than TYPE_DEFAULT, the placeholder argument replaces the stored one even
     * when null. A null placeholder sends getStatusBarFakeView back to the id lookup.
     */
    void initParam(int type, int bgColor, boolean fontDarkMode, View fakeStatusBarView) {
        if (type == TYPE_DEFAULT) {
            return;
        }
        mType = type;
        mBgColor = bgColor;
        mFontDarkMode = fontDarkMode;
        mFakeStatusBarView = fakeStatusBarView;

        initBar();
    }

    public void destroy() {
        if (mWindow != null) {
            mWindow = null;
        }
        if (mActivity != null) {
            mActivity = null;
        }
        if (mDecorView != null) {
            mDecorView = null;
        }
        if (mContentView != null) {
            mContentView = null;
        }
        if (mFragment != null) {
            mFragment = null;
        }
        if (mFragmentView != null) {
            mFragmentView = null;
        }
        if (mFakeStatusBarView != null) {
            mFakeStatusBarView = null;
        }
    }

    void initBar() {
        // Example: API 23+ on a ROM where isTranslucentFlagOnly is false takes the fully
        // transparent path. API 21–22, translucent-only ROMs and API 19–20 get only
        // FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (shouldNotUseSetStatusBarColorAPI()) {
                initFullTransparentBarBelowLOLLIPOP();
            } else {
                initFullTransparentBarAboveLOLLIPOP();
            }
        } else {
            initFullTransparentBarBelowLOLLIPOP();
        }

        // These ROM-specific dark-font calls run in addition to any light-status-bar flag set by
        // the branch above.
        if (isShouldUseMIUIDarkFontAPI()) {
            setMIUIStatusBarDarkFont(mWindow, mFontDarkMode);
        }

        if (isShouldUseFlymeDarkFontAPI()) {
            if (mContextType == CONTEXT_DIALOG) {
                FlymeStatusbarColorUtils.setStatusBarDarkIcon(mWindow, mFontDarkMode);
            } else {
                FlymeStatusbarColorUtils.setStatusBarDarkIcon(mActivity, mFontDarkMode);
            }
        }

        setStatusBarBgColor();
    }


//    ------------------ 系统相关功能调用 ------------------
    // 是否调用系统的 changeStatusBarFontColor
    boolean needCallSystemSetFontColorAPI() {
        // Returns false whenever isShouldUseFlymeDarkFontAPI holds. Otherwise it is true exactly
        // on API 23+.
        boolean notSupport = isSystemSetDarkFontSupport();
        return isShouldUseFlymeDarkFontAPI() ? false : notSupport;
    }

    // 状态栏背景白色
    boolean isStatusBarBgColorWhiteAllowed() {
        // A caller colour is honoured only where dark icons can be set: on either ROM path or on
        // API 23+.
        return isShouldUseFlymeDarkFontAPI() || isShouldUseMIUIDarkFontAPI() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // 是否调用 miui的 changeStatusBarFontColor
    boolean isShouldUseMIUIDarkFontAPI() {
        // The extra-flag call is used only on ROM versions below 9.
        return RomDetector.isMiuiExtraFlagSupported() && RomDetector.getMiuiVersion() < 9;
    }

    // 是否调用 flyme的 changeStatusBarFontColor
    boolean isShouldUseFlymeDarkFontAPI() {
        return RomDetector.isFlyme();
    }

    /**
     * Runs last in initBar. Before KitKat it leaves the placeholder untouched.
     */
    void setStatusBarBgColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Example: NOT_FULLSCREEN with white on API 22, with neither ROM path, shows the
        // placeholder in semi-transparent grey rather than white. Type values other than the two
        // handled here do nothing.
        if (mType == TYPE_NOT_FULLSCREEN) {
            if (isStatusBarBgColorWhiteAllowed()) {
                setFakeStatusBarColor(View.VISIBLE, mBgColor);
            } else {
                setFakeStatusBarColor(View.VISIBLE, Color.argb(63, 63, 63, 63));
            }
        } else if (mType == TYPE_FULLSCREEN) {
            if (mBgColor == Color.TRANSPARENT) {
                setFakeStatusBarColor(View.GONE, Color.TRANSPARENT);
            } else {
                setFakeStatusBarColor(View.VISIBLE, mBgColor);
            }
        }
    }

    /**
     * Lookup order: the explicit placeholder first, then p_debug_transstatusbar in the activity,
     * fragment view or content view by context type, and finally in the decor view.
     */
    View getStatusBarFakeView() {
        if (mFakeStatusBarView != null) {
            return mFakeStatusBarView;
        }
        if (mContextType == CONTEXT_ACTIVITY) {
            if (mActivity != null) {
                return mActivity.findViewById(R.id.p_debug_transstatusbar);
            }
        } else if (mContextType == CONTEXT_FRAGMENT) {
            if (mFragmentView != null) {
                return mFragmentView.findViewById(R.id.p_debug_transstatusbar);
            }
        } else if (mContextType == CONTEXT_DIALOG) {
            if (mContentView != null) {
                return mContentView.findViewById(R.id.p_debug_transstatusbar);
            }
        }
        if (mDecorView == null) {
            return null;
        }
        return mDecorView.findViewById(R.id.p_debug_transstatusbar);
    }

    /**
     * The visible branch resizes the placeholder to the real status-bar height on every call.
     * getLayoutParams must be non-null, so the placeholder has to already belong to a layout.
     */
    void setFakeStatusBarColor(int visibility, int bgColor) {
        View fakeStatusBar = getStatusBarFakeView();
        if (fakeStatusBar != null) {
            if (visibility == View.GONE) {
                fakeStatusBar.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
                params.height = StatusBarManager.getStatusBarHeight();
                fakeStatusBar.setLayoutParams(params);
                fakeStatusBar.setVisibility(visibility);
                fakeStatusBar.setBackgroundColor(bgColor);
            }
        }
    }

//    ------------------ 底层的具体实现 ------------------

    boolean shouldNotUseSetStatusBarColorAPI() {
        // True on API 21–22 as well, since below M the light-status-bar flag cannot be used.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || RomDetector.isTranslucentFlagOnly();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void initFullTransparentBarAboveLOLLIPOP() {

        // 图片占满透明状态栏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_TRANSLUCENT_STATUS would override setStatusBarColor, so it is cleared first.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the transparent colour.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(Color.TRANSPARENT);

            // 深色字体
            int sysUiVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (needCallSystemSetFontColorAPI()) {
                sysUiVis = setStatusBarDarkFont(sysUiVis);
            }
            // This replaces the decor view's whole system UI flag set, not just the bits built
            // here.
            mDecorView.setSystemUiVisibility(sysUiVis);
        }
    }

    void initFullTransparentBarBelowLOLLIPOP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Example: input LAYOUT_STABLE|LAYOUT_FULLSCREEN with mFontDarkMode true on API 23 gains
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. With false, or below 23, the input comes back unchanged.
     */
    int setStatusBarDarkFont(int sysUiVis) {
        int result;
        if (isSystemSetDarkFontSupport() && mFontDarkMode) {
            result = sysUiVis;
            result |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            result = sysUiVis;
        }
        return result;
    }

    boolean isSystemSetDarkFontSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // 小米状态栏字体设置
    void setMIUIStatusBarDarkFont(Window window, boolean mode) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // Reads the flag value from a hidden platform class by reflection. Any failure,
                // such as the class being absent, is caught and printed, and the window is left
                // unchanged.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int extraFlagField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
                //只需要去反射这个方法就OK
                if (mode) {  //状态栏亮色且黑色字体
                    // setExtraFlags takes a value and a mask: passing the flag as both sets it,
                    // while passing 0 with the flag as mask clears it.
                    extraFlagMethod.invoke(window, extraFlagField, extraFlagField);
                } else { //清除黑色字体
                    extraFlagMethod.invoke(window, 0, extraFlagField);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setupStatusBarView() {

    }
}
