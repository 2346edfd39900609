package com.belsalix.xsdk;

import java.util.Hashtable;

/**
 * Customer service plugin. No shipped adapter implements it.
 */
public interface InterfaceService {
    String getPluginName();

    void setUserInfo(Hashtable<String, String> userInfo);

    void start();
}
