package com.app.eventur.abacus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name string, scoped under the application package name.
         */
        public static final String C2D_MESSAGE="com.app.eventur.abacus.permission.C2D_MESSAGE";
    }
}
