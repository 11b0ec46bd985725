package com.dalrerio.sanguo777.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
