package com.brirenex.kms.iap;

/**
 * What the IAP JS reports for a pay that IAPService.doPay started.
 */
public interface IAPActionCallback {
    void onPaySuccessed();

    void onPayFailed(int code, String msg);
}
