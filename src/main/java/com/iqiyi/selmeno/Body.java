package com.iqiyi.selmeno;

import okhttp3.RequestBody;

/**
 * The body of a POST or PUT request.
 */
public interface Body {
    /** The charset the body's parameters are encoded with. */
    String getBodyContent();

    String getBodyContentType();

    RequestBody toRequestBody() throws RequestException;
}
