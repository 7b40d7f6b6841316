package com.syleria.magicbackgroundcamera;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
