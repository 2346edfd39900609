/*
 * Contract for remote config adapters, read by key. getDouble returns a boxed Double that can be
 * null, unlike the boolean and long results, and setDefaults takes an Android resource id.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceRemoteConfig {
    String getPluginName();

    String getPluginVersion();

    String getSDKVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void setDebugMode(boolean debug);

    boolean isSupportFunction(String functionName);

    boolean getBoolean(String key);

    String getString(String key);

    Double getDouble(String key);

    long getLong(String key);

    void setDefaults(int resourceId);
}
