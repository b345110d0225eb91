package com.iqiyi.selmeno;

import java.io.IOException;

/**
 * Simple decoders for decoding and validation of response objects.
 * @param <T>
 */
public abstract class TextParser<T> extends DefaultValidator<T> {
    /**
     * Parse the response object
     */
    public abstract T parseText(String response, String charset) throws IOException;
}
