/*
 * Supplies headers for a request and returns a decorated request in place of an outgoing one.
 */
package com.iqiyi.selmeno;

import java.util.Map;

import okhttp3.Request;

public interface HeaderProvider {

    Map<String, String> getHeaders(Request request);

    Request decorateRequest(Request request);
}
