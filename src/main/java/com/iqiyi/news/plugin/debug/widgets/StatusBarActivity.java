/*
 * Base activity that builds an ImmerseStatusBar on each resume, unless the last known orientation
 * is landscape, and releases it on destroy. Subclasses change the result by overriding
 * statusBarType, statusBarBgColor, isStatusBarFontDark and getFakeStatusBarView. By default the
 * bar is TYPE_NOT_FULLSCREEN, white, with a dark font, and the placeholder is looked up by id.
 * orientation is read in onCreate and kept current by onConfigurationChanged.
 */
package com.iqiyi.news.plugin.debug.widgets;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.iqiyi.news.plugin.debug.widgets.statusbar.ImmerseStatusBar;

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
        // In landscape, setup is skipped and mStatusBar keeps whatever an earlier resume left,
        // possibly null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mStatusBar = ImmerseStatusBar.init(this, statusBarType(), statusBarBgColor(), isStatusBarFontDark(), getFakeStatusBarView());
        }
    }

    public void updateStatusBarFontDark(boolean isStatusBarFontDark) {
        if (mStatusBar != null) {
            // Re-applies the current type and colour, with only the font mode replaced by the
            // argument.
            mStatusBar.update(statusBarType(), statusBarBgColor(), isStatusBarFontDark);
        }
    }


    protected int statusBarBgColor() {
        // Only TYPE_FULLSCREEN maps to transparent. Any other value, including TYPE_DEFAULT, falls
        // through to white.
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
            // Drops the helper's window and view references once the activity is gone.
            mStatusBar.destroy();
        }
    }
}
