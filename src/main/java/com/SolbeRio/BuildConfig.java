package com.SolbeRio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
