package com.iqiyi.news.sharelib.model;

/**
 * What is shared: the texts, the link and the picture. Each kind of content gives its share type
 * (1 text, 2 image, 3 webpage).
 */
public abstract class ShareContent {
    public String title;
    public String content;
    public String text;
    public String url;
    public String imageUrl;
    public String imagePath;
    public byte[] imageData;
    public byte[] thumbData;
    public String shareData;

    public abstract int getShareType();
}
