package com.priteto.oaklandmall;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
