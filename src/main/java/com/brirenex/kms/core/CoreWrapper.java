/*
 * Reads a module list and a config map from the asset "kms/kmsPkgs.json" once, instantiates each
 * listed module class by reflection and registers it by its pkgName. All of its state is static
 * and shared. sActivity must be set before getModuleVct runs, because the asset is opened through
 * it. Loading can be staged: initKMSModules records params and loads "prelaunch" entries, then
 * prelaunchFinish either loads the rest or retries the prelaunch pass. initAllModules does
 * everything in a single pass. Activity lifecycle events are forwarded to every registered
 * ActivityListener.
 */
package com.brirenex.kms.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.soloader.SoLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreWrapper {

    private static final String TAG = "CoreWrapper";

    /**
     * Passed to each module constructor and used to open assets; initKMSModules and initAllModules
     * always overwrite it, the other init methods set it only when it is null.
     */
    static Activity sActivity;
    /**
     * Entries of the "kms" array; null until getModuleVct first runs, then cached and never
     * reloaded.
     */
    static Vector<JSONObject> sModules;
    /**
     * Module instances keyed by pkgName; a non-null entry makes initPrelaunchMoudles and
     * initModules skip that entry.
     */
    static HashMap<String, Object> modules = new HashMap<>();
    static HashMap<String, JSONObject> moduleParams = new HashMap<>();
    static HashMap<String, String> kmsConfig = new HashMap<>();
    static String dynamicBundlePath = "";


    /**
     * Joined with "." and pkgPath to form the class name, e.g. pkgPath "iap.IAPAdapter" gives
     * "com.brirenex.kms.iap.IAPAdapter".
     */
    static String packageName = "com.brirenex.kms";

    /**
     * Insertion order decides the order of callbacks, and adding the same listener twice keeps one
     * entry.
     */
    static Set<ActivityListener> sListeners = new LinkedHashSet<>();

    /**
     * Only ever set to true, so after one prelaunch module has loaded, later prelaunch passes no
     * longer call prelaunchFinish themselves.
     */
    static boolean hasPrelaunch = false;

    /**
     * Params are recorded before the prelaunch pass, so modules built in that pass can already
     * read them through getModuleParams.
     */
    public static void initKMSModules(Activity activity){
        sActivity = activity;
        SoLoader.init(activity, false);

        getModuleVct();
        // An entry with a JSON error is logged and skipped; later entries still get their params.
        for (final JSONObject info : sModules) {
            try {
                String pkgName = info.getString("pkgName");
                if (info.has("params")){    //KMS中配的相关参数
                    JSONObject param = info.getJSONObject("params");
                    moduleParams.put(pkgName, param);
                }
            } catch (Exception e) {
                Log.e(TAG, "Module entry " + info + " skipped.", e);
            }
        }
        // When no prelaunch module loads, this call leads straight on to the full pass through
        // prelaunchFinish(true).
        initPrelaunchMoudles(activity);
    }

    /**
     * Loads only entries whose loadStage is "prelaunch" and whose pkgType is ReactNative or
     * Hybrid. Entries already in modules are skipped, so a rerun from prelaunchFinish(false)
     * retries only those that failed before. Called directly, it does not record params.
     */
    public static void initPrelaunchMoudles(Activity activity){
        if (sActivity == null){
            sActivity = activity;
            SoLoader.init(activity, false);
            getModuleVct();
        }

        for (final JSONObject info : sModules) {
            try {
                String pkgName = info.getString("pkgName");
                // getString throws if loadStage or pkgType is missing; that entry is logged and
                // skipped.
                if (info.getString("loadStage").equals("prelaunch")){
                    if (modules.get(pkgName) == null && (info.getString("pkgType").equals("ReactNative") || info.getString("pkgType").equals("Hybrid"))) {
                        ModuleBaseInterface module = (ModuleBaseInterface) loadRNModule(packageName + "." + info.getString("pkgPath"));
                        if (module != null) {
                            modules.put(pkgName, module);
                            hasPrelaunch = true;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Module entry " + info + " skipped.", e);
            }
        }
        if (!hasPrelaunch){
            prelaunchFinish(true);
        }
    }


    /**
     * Both branches run on the UI thread: true loads every remaining module, false reruns the
     * prelaunch pass.
     */
    public static void prelaunchFinish(final boolean isSuccess){

        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess){
                            initModules(sActivity);
                        }else {
                            initPrelaunchMoudles(sActivity);
                        }
                    };
        });

    }

    /**
     * Ignores loadStage, so it loads every ReactNative or Hybrid entry not yet registered,
     * including prelaunch entries that failed earlier.
     */
    public static void initModules(Activity activity){
        if (sActivity == null){
            sActivity = activity;
            SoLoader.init(activity, false);
            getModuleVct();
        }

        for (final JSONObject info : sModules) {
            try {
                String pkgName = info.getString("pkgName");
                if (modules.get(pkgName) == null && (info.getString("pkgType").equals("ReactNative") || info.getString("pkgType").equals("Hybrid"))) {
                    ModuleBaseInterface module = (ModuleBaseInterface) loadRNModule(packageName + "." + info.getString("pkgPath"));
                    if (module != null) {
                        modules.put(pkgName, module);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Module entry " + info + " skipped.", e);
            }
        }
    }


    /**
     * Unlike initModules, it does not check modules first, so calling it again replaces each
     * registered instance with a new one.
     */
    public static void initAllModules(Activity activity){
        sActivity = activity;
        SoLoader.init(activity, false);

        getModuleVct();
        for (final JSONObject info : sModules) {
            try {
                String pkgName = info.getString("pkgName");
                if (info.has("params")){    //KMS中配的相关参数
                    JSONObject param = info.getJSONObject("params");
                    moduleParams.put(pkgName, param);
                }
                if (info.getString("pkgType").equals("ReactNative") || info.getString("pkgType").equals("Hybrid")) {
                    // A class that does not implement ModuleBaseInterface throws here, and the
                    // catch skips that entry.
                    ModuleBaseInterface module = (ModuleBaseInterface) loadRNModule(packageName + "." + info.getString("pkgPath"));
                    if (module != null) {
                        modules.put(pkgName, module);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Module entry " + info + " skipped.", e);
            }
        }
    }

    public static boolean isSupportModule(String moduleName) {
        return (modules.get(moduleName) == null) ? false : true;
    }

    /**
     * The class must declare a constructor taking a Context, which receives sActivity. Returns
     * null when the class is missing, sActivity is null or construction throws, and callers then
     * leave that module unregistered.
     */
    protected static Object loadRNModule(String className) {

        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (clazz == null) {
            return null;
        }

        try {
            if (sActivity != null) {
                Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
                return constructor.newInstance(new Object[]{sActivity});
            } else {
                Log.e(TAG, "Module " + className + " wasn't initialized.");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lines are joined without newlines before parsing, which JSON tolerates. Any exception is
     * printed and stops reading, but sModules stays non-null, so entries added before the failure
     * are kept and nothing retries. A missing asset leaves it empty.
     */
    public static Vector<JSONObject> getModuleVct(){

        if (sModules == null){
            sModules = new Vector<>();
            try {
                StringBuilder buf=new StringBuilder();
                InputStream assetStream = sActivity.getAssets().open("kms/kmsPkgs.json");
                BufferedReader reader=new BufferedReader(new InputStreamReader(assetStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }
                reader.close();

                JSONObject jsonObj = new JSONObject(buf.toString());
                JSONArray modulesJsonArr = jsonObj.getJSONArray("kms");
                for (int i = 0; i < modulesJsonArr.length(); i++) {
                    JSONObject info = modulesJsonArr.getJSONObject(i);
                    sModules.add(info);
                }

                // 读取kmsConfig配置
                JSONObject configJson = jsonObj.getJSONObject("kmsConfig");
                Iterator<String> it = configJson.keys();
                while (it.hasNext()) {// 遍历JSONObject
                    String key = it.next();
                    String value = configJson.getString(key);
                    kmsConfig.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sModules;
    }

    /**
     * 设置动态bundle在文件系统上的路径
     */
    public static void setModulesDynamicBundlePath(String bundleCDNPath) {
        dynamicBundlePath = bundleCDNPath;
    }

    /**
     * 获取动态bundle在文件系统上的路径
     */
    public static String getModulesDynamicBundlePath() {
        return dynamicBundlePath;
    }

    /**
     * Returns null when no params were recorded; entries come only from initKMSModules and
     * initAllModules.
     */
    public static JSONObject getModuleParams(String moduleName) {
        if (moduleParams.get(moduleName) != null)
            return moduleParams.get(moduleName);
        return null;
    }

    /**
     * 获取kmsConfig配置
     */
    public static HashMap<String, String> getKmsConfig() {
        return kmsConfig;
    }

    public static void addListener(ActivityListener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(ActivityListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Each forwarding method below calls every registered listener, in registration order.
     */
    public static void onResume() {
        for (ActivityListener listener : sListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (ActivityListener listener : sListeners) {
            listener.onPause();
        }
    }

    public static void onDestroy() {
        for (ActivityListener listener : sListeners) {
            listener.onDestroy();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityListener listener : sListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ActivityListener listener : sListeners) {
            listener.onNewIntent(intent);
        }
    }

    public static void onStop() {
        for (ActivityListener listener : sListeners) {
            listener.onStop();
        }
    }

    public static void onRestart() {
        for (ActivityListener listener : sListeners) {
            listener.onRestart();
        }
    }

}
