package com.iqiyi.selmeno;

/**
 * Custom response handlers implement this.
 */
public interface Parser<T> {
    /**
     * Parses the payload and returns a parsed response
     */
    public T parse(byte[] data, String charset) throws Exception;

    /**
     * Validates the parsed result.
     */
    public boolean validate(T result);
}
