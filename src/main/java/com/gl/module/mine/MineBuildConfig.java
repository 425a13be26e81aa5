/*
 * Compile-time constants for the mine library module: debug off, release build type, its package
 * name, version code 1 and version name 1.0.
 */
package com.gl.module.mine;

/**
 * Build-time constants of the mine module.
 */
public final class MineBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.gl.module.mine";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
