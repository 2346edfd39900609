/*
 * Contract for analytics adapters. AgentManger can hold several at once, fetched by name or all
 * together through getAnalyticsPlugins, and getEventIdList supplies each adapter's own names for
 * the generic events.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceAnalytics {
    String getPluginName();

    String getPluginVersion();

    String getSDKVersion();

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void setDebugMode(boolean debug);

    boolean isSupportFunction(String functionName);

    /**
     * The names it returns are the ones to pass as eventId to this adapter's logEvent overloads.
     */
    AnalyticsEventId getEventIdList();

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> param);

    void logEvent(String eventId, Hashtable<String, String> param, int value);

    void logError(String errorId, String message);

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    void startSession(String appKey);

    void stopSession();

    void setSessionContinueMillis(int millis);

    void setCaptureUncaughtException(boolean enabled);

    void login(String userId);

    void setDefaultProperties(Hashtable<String, String> properties);
}
