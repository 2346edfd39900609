package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Callback: a JS function handed to a native method, called back once
 * with its arguments.
 */
public interface Callback {
    void invoke(Object... args);
}
