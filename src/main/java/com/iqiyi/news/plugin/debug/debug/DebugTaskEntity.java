package com.iqiyi.news.plugin.debug.debug;

import android.support.annotation.Keep;

import com.iqiyi.jinshi.JsonField;

import java.io.Serializable;

@Keep
public class DebugTaskEntity implements Serializable {
    @JsonField(name = "id")
    public long id;
    @JsonField(name = "msg")
    public String msg;
    /**
     * Unlike id and msg, data has no JsonField mapping; toString prints it through its own
     * toString.
     */
    public Object data;

    @Override
    public String toString() {
        return "DebugTaskEntity{" +
                "id=" + id +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
