/*
 * Forwards analytics events and shared properties from Unity, given as JSON strings, to analytics
 * plugins held by AgentManger. logEvent parses an event id, an optional plugin name and an
 * optional JSON-encoded parameter object. It then picks the one named plugin, or every registered
 * plugin, and logs the event to each on the UI thread. setSharedProperties reaches the default
 * plugin's setSharedProperties method by reflection, and only when the plugin reports that it
 * supports that function.
 */
package com.brirenex.kms.bridge;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsBridgeHelper {
    private static void logEvent(String strEvent) {
        try {
            JSONObject json = new JSONObject(strEvent);
            final String eventId = json.getString("eventType");
            if (eventId == null) {
                return;
            }
            String xsdkName = json.getString("xsdkName");
            final Hashtable eventInfo = new Hashtable();
            // eventParam is itself a JSON string, and an empty string means no parameters; each
            // value is stored as a string, so {"level":3} becomes level="3".
            if (!json.getString("eventParam").equals("")) {
                JSONObject paramJson = new JSONObject(json.getString("eventParam"));
                Iterator it = paramJson.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    eventInfo.put(key, paramJson.getString(key));
                }
            }

            Hashtable<String, InterfaceAnalytics> analyticsPlugins = new Hashtable<String, InterfaceAnalytics>();
            // A non-empty xsdkName targets only that plugin, and the event is dropped if that
            // plugin is not registered; an empty name sends the event to every registered plugin.
            if (!xsdkName.equals("")) {
                InterfaceAnalytics analyticsPlugin = AgentManger.getInstance().getAnalyticsPlugin(xsdkName);
                if (analyticsPlugin == null) {
                    return;
                }
                analyticsPlugins.put(xsdkName, analyticsPlugin);
            } else {
                analyticsPlugins = AgentManger.getInstance().getAnalyticsPlugins();
            }
            if (analyticsPlugins.size() <= 0) {
                return;
            }
            // The runnable gets shallow copies, so the loop on the UI thread works on its own
            // tables rather than the ones built here.
            final Hashtable runnableHashtable = (Hashtable) analyticsPlugins.clone();
            final Hashtable runEventInfo = (Hashtable) eventInfo.clone();
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("java: start logEvent");
                    for (Object keyObj : runnableHashtable.keySet()) {
                        String key = (String) keyObj;
                        InterfaceAnalytics analytics = (InterfaceAnalytics) runnableHashtable.get(key);
                        analytics.logEvent(eventId, runEventInfo);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setSharedProperties(String param) {
        InterfaceAnalytics analytics = AgentManger.getInstance().getAnalyticsPlugin();
        if (analytics == null) return;
        String func = "setSharedProperties";
        if (!analytics.isSupportFunction(func)) return;
        try {
            Class cls = analytics.getClass();
            // This looks up a method declared on the plugin's own class that takes a HashMap. A
            // method that is only inherited is not found, and the resulting NoSuchMethodException
            // is printed.
            Method method = cls.getDeclaredMethod(func, HashMap.class);
            HashMap hash = new HashMap();
            JSONObject json = new JSONObject(param);
            Iterator it = json.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Keys whose value is an empty string are left out of the map passed to the
                // plugin.
                if (json.getString(key) == null || json.getString(key).equals("")) continue;
                hash.put(key, json.getString(key));
            }
            method.invoke(analytics, hash);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
