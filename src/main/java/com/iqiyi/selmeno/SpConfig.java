package com.iqiyi.selmeno;

/** Record the config of authority and base content uri for sp visit */
class SpConfig {

  /**
   * These defaults apply until SpKit.init replaces both fields with values built from the package
   * name.
   */
  public static String authority = "com.iqiyi.selmeno.spkit";
  public static String baseUri = "content://" + authority;
}
