package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for SoLoader, which loads React Native's native libraries; none are loaded here, so
 * init does nothing.
 */
public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
