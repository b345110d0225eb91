/*
 * Declares a final nested class Base that extends BaseInfo and adds no members.
 */
package com.iqiyi.jinshi;

public interface PassportTypes {
    final class Base extends BaseInfo {
    }
}
