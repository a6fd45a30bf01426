package com.valnorix.flydougushi365;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
