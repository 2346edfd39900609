package com.belsalix.xsdk;

/**
 * Verification plugin. No shipped adapter implements it.
 */
public interface InterfaceVerification {
    String getPluginName();

    boolean isSupportVerify();

    void verify();

    String getVerificationToken();
}
