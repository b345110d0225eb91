/*
 * Serializable bundle of share details: title, url, cover, type and description text.
 */
package com.iqiyi.selmeno.venus;

import java.io.Serializable;

public class ShareEntity implements Serializable {

    public String title;
    public String url;
    public String cover;
    public String type;
    public String desc;

}
