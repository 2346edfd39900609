package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableArray: a JS array that native code fills in.
 */
public interface WritableArray {
    void pushString(String value);
}
