package com.SolbeRio;

/**
 * Wrapper class that exposes the permission string used to register for device
 * messages. The actual permission name is package-dependent.
 */
public final class Manifest {

    public static final class permission {

        /**
         * Built from this package name, so renaming the package changes this value.
         */
        public static final String C2D_MESSAGE = "com.SolbeRio.permission.C2D_MESSAGE";

    }

}
