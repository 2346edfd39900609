package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError: why an ad failed, with a code and a message.
 */
public class AdError {
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return mCode + " " + mMessage;
    }
}
