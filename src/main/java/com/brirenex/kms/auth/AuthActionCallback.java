package com.brirenex.kms.auth;

import java.util.HashMap;

/**
 * What the auth JS reports about a login, binding or unbinding, handed on by AuthService.
 */
public interface AuthActionCallback {
    void onLoginSuccessed(HashMap userInfo);

    void onLoginFailed(int errType, String err);

    void onRealNameChecked(boolean realNameChecked, HashMap userInfo);

    void onBindingSuccessed();

    void onBindingFailed(String errorMsg);

    void onUnbindingSuccessed();

    void onUnbindingFailed(String errorMsg);
}
