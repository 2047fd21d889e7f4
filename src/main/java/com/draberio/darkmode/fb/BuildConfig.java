package com.draberio.darkmode.fb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.draberio.darkmode.ig";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "igfree";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "2.1.3.4";
  public static final Boolean LIMIT_TIME = true;
  public static final Boolean PRO = false;
  public static final Boolean SHOW_GLOBAL_DARK_THEME_ACTIVITY = BuildConfig.LIMIT_TIME;
  public static final Boolean SHOW_WEB_BUTTON = BuildConfig.SHOW_GLOBAL_DARK_THEME_ACTIVITY;
  public static final String TARGET = "instagram";
  public static final String DOMAIN = "instagram.com";
  public static final String WEBSITE = "https://www.instagram.com/accounts/login/";
  public static final String BACKGROUND_COLOR = "#000000";
  public static final String TEXT_COLOR = "#ccc";
  public static final String SPECIAL_TEXT_COLOR = "#9ef";
  public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 5.0.0; TA-1053 Build/OPR1.170623.026) AppleWebKit/537.17 (KHTML, like Gecko) Chrome/24.0.1312 Mobile Safari/537.36";
  public static final String SHARED_CONFIG_NAME = "darkmodeig";
  public static final String TARGET_AD_ID = "ca-app-pub-0000000000000000~0000000000";
  public static final String INTERSTITIAL_AD_ID = "ca-app-pub-0000000000000000/0000000000";
  public static final String REWARDED_AD_ID = "ca-app-pub-0000000000000000/0000000001";
}
