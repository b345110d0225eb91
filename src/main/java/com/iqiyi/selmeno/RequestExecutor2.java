/*
 * Sends an HttpRequest; ServiceContainer holds the implementation as requestExecutor.
 */
package com.iqiyi.selmeno;

public interface RequestExecutor2 {
    <T> void sendRequest(HttpRequest request);
}
