package com.iqiyi.selmeno;

/**
 * Interface for delivering responses and errors.
 */
public interface ResponseDelivery {

    /**
     * Posts an error for the given request.
     */
    public void postResponse(Request3<?> request, NetworkException error);
}
