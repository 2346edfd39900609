/*
 * Contract for push adapters, fetched through AgentManger.getPushPlugin; their results reach
 * PluginWrapper callbacks through PushWrapper.onActionResult in this package. setLocalPush and
 * deleteLocalPush take raw Hashtables, so the entry types are left to the adapter.
 */
package com.belsalix.xsdk;

import android.app.Activity;

import java.util.Hashtable;

public interface InterfacePush {
    String getPluginName();

    String getPluginVersion();

    String getSDKVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void setDebugMode(boolean debug);

    boolean isSupportFunction(String functionName);

    String getToken();

    void deleteToken();

    void setLocalPush(Hashtable data);

    void deleteLocalPush(Hashtable data);

    void setPushMsg(String msg);

    String getPushMsg();

    void startActivity(Activity callbackActivity);
}
