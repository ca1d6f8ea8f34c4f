package com.cynoro.cynoro2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cynoro.musahim_auto_login";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "musahim_auto_login";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "3.1.8";
}
