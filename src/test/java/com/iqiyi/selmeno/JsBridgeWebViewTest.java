package com.iqiyi.selmeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The passport web view's bridge: what a page's script gets when it asks for the page's init data. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeWebViewTest {

    /** The signed-in user's cookie goes to the app's own pages, not to a page of another host. */
    @Test
    public void initGivesTheUsersCookieOnlyToTheAppsOwnPages() {
        Context app = PassportTestStart.initRecording(new ArrayList<HttpRequest>());
        PassportManager2.setUserInfo(PassportTestStart.signedIn("1001", "cookie-j"));
        JsBridgeWebView web = new JsBridgeWebView(app);
        // the bridge posts to the view, which runs what is posted once it is in a window
        Robolectric.setupActivity(Activity.class).setContentView(web);

        web.loadUrl("https://www.other.example/page.html");
        init(web);
        assertFalse(String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("cookie-j"));

        web.loadUrl("https://m.media.example/page.html");
        init(web);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("cookie-j"));

        // the account center that the app opens in this view
        web.loadUrl("https://m.videoportal.example/user.html");
        init(web);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("cookie-j"));
    }

    private static void init(JsBridgeWebView web) {
        ((JsBridgeWebView.JsInvokeBridge) shadowOf(web).getJavascriptInterface("IqiyiJsBridge"))
                .invoke("{\"type\":\"JSBRIDGE_INIT_PAGE\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
