/*
 * Static constants shared across the app: one package string and two integer bounds.
 */
package com.welvadex.utils;

public class AppUtil {
    public static final String PACKAGE_NAME = "com.welvadex.presenter";
    public static final int APP_MAX_VERSION = 2;
    public static final int APP_MIN_VERSION = 0;
}
