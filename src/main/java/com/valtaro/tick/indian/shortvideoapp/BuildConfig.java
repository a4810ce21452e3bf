package com.valtaro.tick.indian.shortvideoapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valtaro.tick.indian.shortvideoapp";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2003";
    public static final int VERSION_CODE = 3;
}
