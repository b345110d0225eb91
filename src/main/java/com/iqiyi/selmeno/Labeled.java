/*
 * Something with a text label that can be enabled or disabled.
 */
package com.iqiyi.selmeno;

public interface Labeled {
    String getLabel();

    boolean isEnabled();
}
