package com.velveren.radioshqip;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velveren.laradio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "laradio";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "3.2";
  public static final String ADMOB = "ca-app-pub-0000000000000000/0000000000";
  public static final String ADMOB_FULL = "ca-app-pub-0000000000000000/0000000001";
  public static final String DOWN_URL = "/sdcard/laradio";
  public static final String FIREBASE_URL = "https://chat-db.example/";
  public static final String SERVER_URL = "https://www.radio-server.example/apps/laradio";
  public static final String SORT_BY = "degjime";
  public static final String YOUR_APP_ID = "YOUR_BACKENDLESS_APP_ID";
  public static final String YOUR_SECRET_KEY = "YOUR_BACKENDLESS_SECRET_KEY";
}
