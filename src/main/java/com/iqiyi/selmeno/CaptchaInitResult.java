/*
 * Mutable holder for an item's title, summary, image, link and icon URLs, source, channel and tag
 * list; setters store values as given with no checks, and every field starts null.
 */
package com.iqiyi.selmeno;

import java.util.List;

public class CaptchaInitResult {

    private String summary;

    private String imageUrl;

    private String linkUrl;

    private String source;

    private String channel;

    /**
     * The setter keeps the caller's list and the getter hands back that same list, so changes made
     * on either side show in both.
     */
    private List<String> tags;

    private String iconUrl;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
