/*
 * Serializable holder for a single displayName string.
 */
package com.iqiyi.selmeno.venus;

import java.io.Serializable;

public class TitleBean implements Serializable {
    public String displayName;
}
