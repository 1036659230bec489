/*
 * Fixed build constants for this library: release build type, debug off, empty flavor, and a set
 * version name and code.
 */
package com.pellanix.basecommonlib;

public final class BuildInfo {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.pellanix.basecommonlib";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 100000;
    public static final String VERSION_NAME = "1.0.0";
}
