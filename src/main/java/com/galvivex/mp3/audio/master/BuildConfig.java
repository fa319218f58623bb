package com.galvivex.mp3.audio.master;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
