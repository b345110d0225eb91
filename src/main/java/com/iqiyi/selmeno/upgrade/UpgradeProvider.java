/*
 * Subclasses the support-library FileProvider unchanged and exposes its authority string as a
 * public constant.
 */
package com.iqiyi.selmeno.upgrade;

public class UpgradeProvider extends android.support.v4.content.FileProvider {

    public static final String AUTH = "com.iqiyi.selmeno.upgrade.fileprovider";

}
