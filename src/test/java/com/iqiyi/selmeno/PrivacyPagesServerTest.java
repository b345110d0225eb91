package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The privacy notice's two links from the start with the stand-in: each opens the app's web page
 * on an address that the stand-in answers with an HTML page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class PrivacyPagesServerTest {
    PassportServerSteps steps;

    @After
    public void tearDown() {
        steps.close();
    }

    @Test
    public void privacyNoticeLinksOpenPagesThatAnswerHtml() throws Exception {
        steps = new PassportServerSteps();
        // the notice, as the launcher page of a first start shows it when the module config asks for it (the stand-in's does not)
        AppConfig.enableLog = true;
        RightToKnowDialog notice = null;
        // the start's own module answer, which asks for no notice, may come in between: the flags are set again after it
        for (int i = 0; i < 3 && notice == null; i++) {
            Thread.sleep(i * 200);
            SPKit.getInstance().getSettingSharedPrefs().putBoolean("BOOL_RIGHT_TO_KONW", false);
            SPKit.getInstance().getDefaultSP().putBoolean("show_privacy", true);
            notice = RightToKnowDialog.showIfNeeded(steps.launcher);
        }
        TextView message = notice.findViewById(R.id.right_to_know_msg);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"用户服务协议", "用户隐私保护声明"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(message);
            WebView web = ReflectionHelpers.getField(steps.next(WebViewActivity2.class), "webView");
            // what the page's web view loads, as it asks for it
            HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            assertTrue(page.getContentType().startsWith("text/html"));
            assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + titles[i] + "</title>"));
        }
        notice.dismiss();
    }
}
