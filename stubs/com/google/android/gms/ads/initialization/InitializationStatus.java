package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus, handed to the initialization listener.
 */
public interface InitializationStatus {
}
