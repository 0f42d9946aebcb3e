package com.ralbevex.out;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralbevex.out";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "api";
  public static final int VERSION_CODE = 143;
  public static final String VERSION_NAME = "1.4.3";
    /**访问服务器的baseurl*/
  public static final String URL = "http://api.example/";
  public static final String URL_IMG = "http://img.example/";
  public static final String PROVIDER = "merchant.com.photo.picker";
}
