package com.iqiyi.selmeno;

import android.content.Context;
import android.content.Intent;

/**
 * Routes for WebRouter.
 */
public class WebIntentFactory {

    /** The web page at url, titled title, in WebViewActivity2. */
    public static RouteBuilder create(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity2.class);
        intent.putExtra("urlString", url);
        intent.putExtra("title", title);
        return new RouteBuilder(context, intent);
    }
}
