/*
 * Login outcome: success or failure, each with a code and message.
 */
package com.belsalix.xsdk;

public interface ILoginCallback {
    void onSuccessed(int result, String msg);

    void onFailed(int result, String msg);
}
