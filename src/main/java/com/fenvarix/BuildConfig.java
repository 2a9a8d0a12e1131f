package com.fenvarix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvarix.sampleteam";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "TeamApp";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean STAFF_CAN_REWARD_BADGE = false;
  public static final boolean GROUP_CHAT = false;
}
