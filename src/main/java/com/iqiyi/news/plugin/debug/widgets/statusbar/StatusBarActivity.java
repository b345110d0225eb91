/*
 * Base activity that creates an ImmerseStatusBar on every resume unless the stored orientation is
 * landscape, and clears its references in onDestroy. Subclasses override statusBarType,
 * statusBarBgColor, isStatusBarFontDark and getFakeStatusBarView to change it. By default it uses
 * TYPE_NOT_FULLSCREEN, white, dark font and an id-based placeholder lookup. onCreate and
 * onConfigurationChanged keep orientation current for onResume's check.
 */
package com.iqiyi.news.plugin.debug.widgets.statusbar;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

@Keep
public class StatusBarActivity extends AppCompatActivity {

    static String TAG = "StatusBarActivity";

    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    ImmerseStatusBar mStatusBar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources() != null && getResources().getConfiguration() != null) {
            orientation = getResources().getConfiguration().orientation;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Landscape skips setup, so mStatusBar may still be null, or hold the instance built on an
        // earlier resume.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mStatusBar = ImmerseStatusBar.init(this, statusBarType(), statusBarBgColor(), isStatusBarFontDark(), getFakeStatusBarView());
        }
    }

    public void updateStatusBarFontDark(boolean isStatusBarFontDark) {
        if (mStatusBar != null) {
            // Type and colour are recomputed from the overridable methods, and only the font mode
            // comes from the caller.
            mStatusBar.update(statusBarType(), statusBarBgColor(), isStatusBarFontDark);
        }
    }


    protected int statusBarBgColor() {
        // Only TYPE_FULLSCREEN yields transparent. Every other type value falls back to white.
        switch (statusBarType()) {
            case ImmerseStatusBar.TYPE_FULLSCREEN:
                return Color.TRANSPARENT;
        }
        return Color.WHITE;
    }

    protected View getFakeStatusBarView() {
        return null;
    }

    protected boolean isStatusBarFontDark() {
        return true;
    }

    protected int statusBarType() {
        return ImmerseStatusBar.TYPE_NOT_FULLSCREEN;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            orientation = newConfig.orientation;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStatusBar != null) {
            // Releases the helper's window and view references after the activity is destroyed.
            mStatusBar.destroy();
        }
    }
}
