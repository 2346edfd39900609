package com.belsalix.xsdk;

/**
 * Risk control plugin. No shipped adapter implements it.
 */
public interface InterfaceRiskControl {
    String getPluginName();

    String getRiskControlResult(String param);
}
