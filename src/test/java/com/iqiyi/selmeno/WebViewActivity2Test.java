package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.iqiyi.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    private WebViewActivity2 open(String title, String url) {
        Application app = RuntimeEnvironment.getApplication();
        // The start (App.onBaseContextAttached) sets the application WebViewActivity2.start uses.
        ReflectionHelpers.setStaticField(App.class, "sContext", app);
        WebViewActivity2.start(app, title, url, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }

    @Test
    public void opensThePageWithItsTitleAndClosesFromTheCloseButton() {
        WebViewActivity2 activity = open("Help", "about:blank");
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Help", activity.titleView.getText().toString());
        assertEquals(View.VISIBLE, activity.titleLayout.getVisibility());

        activity.closeView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorTitleSwapsThePageForTheErrorViewAndBackAgain() {
        WebViewActivity2 activity = open(null, "about:blank");

        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "404 Not Found");
        assertNotNull(activity.errorView);
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        // No title was given, so the page's title is shown.
        assertEquals("404 Not Found", activity.titleView.getText().toString());

        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "Welcome");
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }
}
