/*
 * A serializable record of one file's name, path, key, size, progress, status and error, ordered
 * by its key string.
 */
package com.iqiyi.selmeno;

import java.io.Serializable;

public class FeedbackFile implements Serializable, Comparable {

    public String name;

    public String path;

    public String key;

    public long size;

    public float progress;

    public int status;

    public int needDelete = 0;

    public String error;

    @Override
    public int compareTo(Object o) {
        return compareByKey((FeedbackFile)o);
    }

    /**
     * Uses String.compareTo, so a null key on either side throws NullPointerException. compareTo
     * casts its argument, so a non-FeedbackFile argument throws ClassCastException.
     */
    public int compareByKey(FeedbackFile object) {
        return key.compareTo(object.key);
    }

    @Override
    public String toString() {
        // The labels in the output differ from the field names; for example, key is printed as
        // f_key.
        return "FeedbackObject{" +
                "f_name='" + name + '\'' +
                ", f_path='" + path + '\'' +
                ", f_key='" + key + '\'' +
                ", f_size=" + size +
                ", f_prog=" + progress +
                ", f_sta=" + status +
                ", f_needdel=" + needDelete +
                ", f_err='" + error + '\'' +
                '}';
    }
}
