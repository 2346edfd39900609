/*
 * Contract for crash reporting adapters, fetched through AgentManger.getCrashPlugin; its
 * capability query is named isFunctionSupported, not isSupportFunction as elsewhere.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceCrash {
    String getPluginName();

    String getPluginVersion();

    String getSDKVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void setDebugMode(boolean debug);

    boolean isFunctionSupported(String function);

    void reportException(Exception e);

    void setUserIdentifier(String identify);

    void setCustomKey(Hashtable<String, String> pairs);
}
