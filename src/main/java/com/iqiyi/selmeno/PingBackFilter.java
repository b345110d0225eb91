/*
 * validate decides whether an action is accepted; getReason explains a rejection.
 */
package com.iqiyi.selmeno;

public interface PingBackFilter {

    boolean validate(Action action);

    String getReason();
}
