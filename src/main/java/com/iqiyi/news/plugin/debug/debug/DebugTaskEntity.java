package com.iqiyi.news.plugin.debug.debug;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class DebugTaskEntity implements Serializable {
    @JSONField(name = "id")
    public long id;
    @JSONField(name = "msg")
    public String msg;
    /**
     * Unlike id and msg, data has no JSONField mapping; toString prints it through its own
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
