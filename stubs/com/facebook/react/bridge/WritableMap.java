package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableMap: a JS object that native code fills in.
 */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putNull(String key);
}
