package com.alsalin.totalwar;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * JPush message permission name, scoped by the app package name.
         */
        public static final String JPUSH_MESSAGE="com.alsalin.totalwar.permission.JPUSH_MESSAGE";
    }
}
