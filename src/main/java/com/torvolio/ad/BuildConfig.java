package com.torvolio.ad;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vstar.stroke";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fnmobi";
  public static final int VERSION_CODE = 225;
  public static final String VERSION_NAME = "2.2.5";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String Bugly_Id = "YOUR_BUGLY_APP_ID";
  public static final String CODE_ID_BANNER = "";
  public static final String CODE_ID_DRAW_VIDEO = "";
  public static final String CODE_ID_FLOW = "";
  public static final String CODE_ID_FULLSCREEN = "";
  public static final String CODE_ID_INTERSTITIAL = "";
  public static final String CODE_ID_REWARD_VIDEO = "";
  public static final String CODE_ID_SPLASH = "";
  public static final String PACKAGE_NAME = "com.vstar.stroke";
  public static final String WEB_URL = "file:///android_asset/stroke/dist/index.html";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String YouMeng_Id = "";
  public static final Boolean AD_DEBUG = false;
  public static final String AD_VERSION = "5.1";
}
