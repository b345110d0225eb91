package com.iqiyi.selmeno;

/**
 * Rewrites a request just before it is sent: returns the URL to use and may fill the wrapper's
 * query, body and header overrides.
 */
public interface DownloadListener {
    String rewriteUrl(RequestWrapper request);
}
