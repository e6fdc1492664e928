/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.caldador.bjevapp;

/**
 * 自定义的权限常量
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.caldador.bjevapp.permission.JPUSH_MESSAGE";
    }
}
