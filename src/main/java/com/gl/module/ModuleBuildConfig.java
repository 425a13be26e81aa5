/*
 * Compile-time constants for the shared library module: debug off, release build type, its package
 * name, version code 1 and name 1.0.0.
 */
package com.gl.module;

/**
 * Build-time constants of the shared module.
 */
public final class ModuleBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.gl.module";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
