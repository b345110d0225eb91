package com.iqiyi.selmeno;

import okhttp3.RequestBody;

/**
 * A request body built from params of type T by the subclass.
 */
public abstract class RequestBase<T> implements Body {
    protected T params;
    protected String url;
    protected String contentType;

    public String getContentType() {
        return contentType;
    }

    public abstract RequestBody buildBody();

    @Override
    public String getBodyContent() {
        return "UTF-8";
    }

    @Override
    public String getBodyContentType() {
        return getContentType();
    }

    @Override
    public RequestBody toRequestBody() {
        return buildBody();
    }
}
