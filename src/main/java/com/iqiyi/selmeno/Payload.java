/*
 * Carries a single public text string with no logic attached.
 */
package com.iqiyi.selmeno;

public class Payload {
    public String text;
}
