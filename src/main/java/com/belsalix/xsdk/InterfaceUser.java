/*
 * Contract for login adapters. AgentManger can hold several by name, and each reports results
 * through UserWrapper.onActionResult to every PluginWrapper callback.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceUser {
    String getPluginName();

    String getPluginVersion();

    String getSDKVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void setDebugMode(boolean debug);

    boolean isSupportFunction(String functionName);

    void login();

    void logout();

    boolean isLoggedIn();

    String getUserId();

    String getAccessToken();
}
