package com.iqiyi.hcim;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iqiyi.hcim";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pushNoneChanThirdsBizSns";
  public static final String FLAVOR_push = "pushNone";
  public static final String FLAVOR_channel = "chanThirds";
  public static final String FLAVOR_business = "bizSns";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String BUSINESS = "sns";
  public static final String DOMAIN = "sns";
  public static final String BUILD_DATE = "181024-1631";
  public static final String SDK_VERSION = "v2.4.66";
}
