package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JSApplicationIllegalArgumentException: a JS call whose arguments
 * don't fit the native method.
 */
public class JSApplicationIllegalArgumentException extends RuntimeException {
    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
