package com.iqiyi.news.sharelib.model;

/**
 * A link with a title, a description and a picture (type 3). The share agent reads content,
 * imagePath and imageData; the WeChat share reads text, imageUrl and thumbData; both get the same
 * values.
 */
public class ShareContentWebpage extends ShareContent {
    public ShareContentWebpage(String title, String text, String url, String imagePath, byte[] imageData) {
        this.title = title;
        this.text = text;
        this.content = text;
        this.url = url;
        this.imagePath = imagePath;
        this.imageUrl = imagePath;
        this.imageData = imageData;
        this.thumbData = imageData;
    }

    @Override
    public int getShareType() {
        return 3;
    }
}
