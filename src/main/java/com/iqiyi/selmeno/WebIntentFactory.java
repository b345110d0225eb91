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

    /**
     * The single video page of the feed cached in FeedCache, at position: SecPlayFragment in
     * SecPlayActivity, with the page, block and seat of the click as s2, s3 and s4.
     */
    public static RouteBuilder create(Context context, int position, int taskId, String rpage, String block, String rseat) {
        Intent intent = new Intent(context, SecPlayActivity.class);
        intent.putExtra("feedPosition", position);
        intent.putExtra("taskId", taskId);
        intent.putExtra("s2", rpage);
        intent.putExtra("s3", block);
        intent.putExtra("s4", rseat);
        return new RouteBuilder(context, intent);
    }
}
