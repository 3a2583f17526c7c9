package com.gardazo.main;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.gardazo.main";
    public static final String BUILD_TYPE = "debug";
}
