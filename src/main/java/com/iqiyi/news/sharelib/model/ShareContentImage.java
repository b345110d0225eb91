/*
 * Image share content that keeps the share data passed to its constructor and reports share type
 * 2.
 */
package com.iqiyi.news.sharelib.model;

public class ShareContentImage extends ShareContent {
    public ShareContentImage(String shareData) {
        this.shareData = shareData;
    }

    @Override
    public int getShareType() {
        return 2;
    }
}
