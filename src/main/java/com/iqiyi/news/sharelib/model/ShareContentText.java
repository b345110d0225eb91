/*
 * Text share content whose only own behavior is reporting share type 1.
 */
package com.iqiyi.news.sharelib.model;

public class ShareContentText extends ShareContent {
    @Override
    public int getShareType() {
        return 1;
    }
}
