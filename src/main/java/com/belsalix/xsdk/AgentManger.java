/*
 * Holds the plugin objects xsdk works with in mPlugins, grouped by interface kind and then by
 * plugin name. PluginWrapper.init passes loadPlugins the class names it parsed, and each object is
 * built by reflection and filed under every kind it matches, so one object can sit under several
 * kinds. The typed getters read that shared map through getPlugin and getPlugins, and they return
 * null or an empty table until loadPlugins has run.
 */
package com.belsalix.xsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the plugins listed in DeveloperInfo.xml and files each under every xsdk interface it
 * implements, keyed by its plugin name. A getter without a name gives the first one listed.
 */
public class AgentManger {
    private static final String TAG = "AgentManger";
    /**
     * Only these ten interfaces are checked: a plugin that implements none of them is still built
     * and logged, but no getter can reach it.
     */
    private static final Class<?>[] KINDS = {InterfaceAds.class, InterfaceAnalytics.class,
            InterfaceUser.class, InterfaceIAP.class, InterfacePush.class, InterfaceCrash.class,
            InterfaceRemoteConfig.class, InterfaceService.class, InterfaceRiskControl.class,
            InterfaceVerification.class};
    private static AgentManger mInstance;

    /**
     * Each inner LinkedHashMap keeps load order. A later plugin whose name is already filed
     * replaces the earlier one but keeps its place: loading Foo, Bar, then another Foo leaves the
     * second Foo first.
     */
    private final Map<Class<?>, LinkedHashMap<String, Object>> mPlugins = new HashMap<>();

    public static AgentManger getInstance() {
        if (mInstance == null) {
            mInstance = new AgentManger();
        }
        return mInstance;
    }

    /**
     * Each class is created through its (Context) constructor; one that can't be loaded is logged
     * and skipped.
     */
    void loadPlugins(Context context, List<String> classNames) {
        for (String className : classNames) {
            try {
                // getConstructor finds only a public (Context) constructor. Any failure from here
                // on, from a missing class to a constructor that throws, lands in the catch, and
                // the next class is still tried.
                Object plugin = Class.forName(className).getConstructor(Context.class).newInstance(context);
                // The name is read by reflection before any kind check, so a class without a
                // public getPluginName is skipped even if it implements a kind.
                String name = (String) plugin.getClass().getMethod("getPluginName").invoke(plugin);
                for (Class<?> kind : KINDS) {
                    if (kind.isInstance(plugin)) {
                        mPlugins.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(name, plugin);
                    }
                }
                PluginHelper.logD(TAG, "loaded " + className + " as " + name);
            } catch (Exception e) {
                PluginHelper.logE(TAG, "can't load plugin " + className, e);
            }
        }
    }

    private <T> T getPlugin(Class<T> kind, String name) {
        LinkedHashMap<String, Object> plugins = mPlugins.get(kind);
        if (plugins == null || plugins.isEmpty()) return null;
        // With a name, an unknown one yields null, because Class.cast passes null through. The
        // cast can't fail, since only instances of kind are filed.
        return kind.cast(name == null ? plugins.values().iterator().next() : plugins.get(name));
    }

    private <T> Hashtable<String, T> getPlugins(Class<T> kind) {
        // A new table is made on each call, so callers can't change the registry through it; its
        // iteration order is not the load order.
        Hashtable<String, T> all = new Hashtable<>();
        LinkedHashMap<String, Object> plugins = mPlugins.get(kind);
        if (plugins != null) {
            for (Map.Entry<String, Object> entry : plugins.entrySet()) {
                all.put(entry.getKey(), kind.cast(entry.getValue()));
            }
        }
        return all;
    }

    public InterfaceAds getAdsPlugin() {
        return getPlugin(InterfaceAds.class, null);
    }

    public InterfaceAnalytics getAnalyticsPlugin() {
        return getPlugin(InterfaceAnalytics.class, null);
    }

    public InterfaceAnalytics getAnalyticsPlugin(String name) {
        return getPlugin(InterfaceAnalytics.class, name);
    }

    public Hashtable<String, InterfaceAnalytics> getAnalyticsPlugins() {
        return getPlugins(InterfaceAnalytics.class);
    }

    public InterfaceUser getUserPlugin() {
        return getPlugin(InterfaceUser.class, null);
    }

    public InterfaceUser getUserPlugin(String name) {
        return getPlugin(InterfaceUser.class, name);
    }

    public Hashtable<String, InterfaceUser> getUserPlugins() {
        return getPlugins(InterfaceUser.class);
    }

    public InterfaceIAP getIAPPlugin() {
        return getPlugin(InterfaceIAP.class, null);
    }

    public InterfacePush getPushPlugin() {
        return getPlugin(InterfacePush.class, null);
    }

    public InterfaceCrash getCrashPlugin() {
        return getPlugin(InterfaceCrash.class, null);
    }

    public InterfaceRemoteConfig getRemoteConfigPlugin() {
        return getPlugin(InterfaceRemoteConfig.class, null);
    }

    public InterfaceService getServicePlugin() {
        return getPlugin(InterfaceService.class, null);
    }

    public InterfaceRiskControl getRiskControlPlugin() {
        return getPlugin(InterfaceRiskControl.class, null);
    }

    public InterfaceVerification getVerificationPlugin() {
        return getPlugin(InterfaceVerification.class, null);
    }
}
