/*
 * A serializable video entry whose identity, for both equality and hashing, rests only on its
 * album id and order; title, tvId and the other fields do not affect equals.
 */
package com.iqiyi.selmeno;

import java.io.Serializable;

public class VideoItem implements Serializable {

    public int dataVersion = 1;

    public int resType;

    public String albumId;

    public String tvId;

    public String title;

    public String imageUrl;

    public int videoType;

    public boolean is3DSource;

    public int order;

    public String varietyLastId;

    public int reserveType;

    public int videoBizType;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        // The hash check is a quick reject. Items that pass the final test always share a hash,
        // because both methods use only albumId and order.
        if (this.hashCode() != o.hashCode()) {
            return false;
        }

        VideoItem other = (VideoItem) o;
        return order == other.order
                && (albumId == null ? other.albumId == null : albumId.equals(other.albumId));
    }

    @Override
    public int hashCode() {
        // String.valueOf turns a null albumId into the text "null", so no exception is thrown; a
        // null id and the id "null" hash alike, but equals tells them apart. For example, albumId
        // "a" with order 2 gives 97 + 2 = 99.
        return String.valueOf(albumId).hashCode() + order;
    }

    @Override
    public String toString() {
        return "_SD{" +
                "aid='" + albumId + '\'' +
                ", tvid='" + tvId + '\'' +
                ", res_type=" + resType +
                ", title='" + title + '\'' +
                ", imgurl='" + imageUrl + '\'' +
                ", video_type=" + videoType +
                ", is3DSource=" + is3DSource +
                ", order=" + order +
                ", variety_last_id=" + varietyLastId +
                ", reserveType=" + reserveType +
                ", videoBizType=" + videoBizType +
                '}';
    }
}
