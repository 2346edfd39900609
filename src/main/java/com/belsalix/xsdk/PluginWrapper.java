/*
 * Keeps xsdk's process-wide state in static fields: the context, the developer info table, and
 * ordered sets of listeners and callbacks. init must run first. Results from the four result
 * wrappers pass through onResult to every callback, and each lifecycle method fans out to every
 * listener.
 */
package com.belsalix.xsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Entry point of xsdk. The game's activity calls init and forwards its lifecycle here; plugins
 * read the developer info, add lifecycle listeners and hand work to the main thread.
 */
public class PluginWrapper {
    private static final String TAG = "PluginWrapper";
    private static final String DEVELOPER_INFO = "plugins/DeveloperInfo.xml";

    private static Context sContext;
    /**
     * Bound to the main looper when the class loads. runOnMainThread always posts, so the runnable
     * runs later even when it is called on the main thread.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * getDeveloperInfo returns this live table, so a change made by any caller is seen by every
     * plugin.
     */
    private static Hashtable<String, String> sDeveloperInfo = new Hashtable<>();
    /**
     * Both sets deliver in registration order, and adding the same object twice still calls it
     * only once per event.
     */
    private static Set<PluginListener> sListeners = new LinkedHashSet<>();
    private static Set<PluginCallback> sCallbacks = new LinkedHashSet<>();

    /**
     * Reads plugins/DeveloperInfo.xml: each Param's first attribute is the name and the second its
     * value; each Plugin's class is created by AgentManger.
     */
    public static void init(Activity activity) {
        sContext = activity;
        List<String> pluginClasses = new ArrayList<>();
        // The stream is closed by try-with-resources. A missing file or a parse error is logged,
        // and any plugins collected before the error are still loaded below; none are loaded if
        // the file is absent.
        try (InputStream in = activity.getAssets().open(DEVELOPER_INFO)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("Param".equals(parser.getName())) {
                    // Attributes are read by position, not by name: a Param whose attributes are
                    // name k then value v stores k to v, and listing the value first would store v
                    // to k. A repeated name overwrites the earlier value.
                    sDeveloperInfo.put(parser.getAttributeValue(0), parser.getAttributeValue(1));
                } else if ("Plugin".equals(parser.getName())) {
                    pluginClasses.add(parser.getAttributeValue(0));
                }
            }
        } catch (Exception e) {
            PluginHelper.logE(TAG, "can't read " + DEVELOPER_INFO, e);
        }
        AgentManger.getInstance().loadPlugins(activity, pluginClasses);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }

    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static void addCallback(PluginCallback callback) {
        sCallbacks.add(callback);
    }

    /**
     * Hands a plugin's result to every registered callback.
     */
    static void onResult(Object plugin, int code, String msg) {
        PluginHelper.logD(TAG, "result " + code + " " + msg);
        // Iterating over a copy lets a callback add another callback without a
        // ConcurrentModificationException; the new one gets only later results. The lifecycle
        // methods below copy sListeners for the same reason.
        for (PluginCallback callback : new ArrayList<>(sCallbacks)) {
            callback.onActionResult(plugin, code, msg);
        }
    }

    public static void onResume() {
        for (PluginListener listener : new ArrayList<>(sListeners)) listener.onResume();
    }

    public static void onPause() {
        for (PluginListener listener : new ArrayList<>(sListeners)) listener.onPause();
    }

    public static void onStop() {
        for (PluginListener listener : new ArrayList<>(sListeners)) listener.onStop();
    }

    public static void onRestart() {
        for (PluginListener listener : new ArrayList<>(sListeners)) listener.onRestart();
    }

    public static void onDestroy() {
        for (PluginListener listener : new ArrayList<>(sListeners)) listener.onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        for (PluginListener listener : new ArrayList<>(sListeners)) listener.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginListener listener : new ArrayList<>(sListeners)) listener.onActivityResult(requestCode, resultCode, data);
    }
}
