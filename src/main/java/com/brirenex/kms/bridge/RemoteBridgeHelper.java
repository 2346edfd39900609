/*
 * Answers Unity's remote-config requests, sent as JSON with a method name and a param, using the
 * remote-config plugin from AgentManger. Each getter reads the key named by param, or uses a fixed
 * default when no plugin is registered. answer then sends {param, value} to Unity under
 * MSG_XSDK_REMOTE. setDefaults passes param, parsed as an int, to the plugin and sends nothing
 * back.
 */
package com.brirenex.kms.bridge;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceRemoteConfig;
import com.unity3d.player.AppConst;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBridgeHelper {
    /**
     * Unity-side method name for remote-config replies.
     */
    static String MSG_XSDK_REMOTE = "java_XSDKRemoteMessage";

    private static void remoteConfig(String param) {
        try {
            JSONObject json = new JSONObject(param);
            String method = json.getString("method");
            // Unknown method names are ignored, and the getters' return values are discarded here
            // because each result reaches Unity through answer.
            switch (method) {
                case "setDefaults":
                    setDefaults(json.getString("param"));
                    break;
                case "getBoolean":
                    getBoolean(json.getString("param"));
                    break;
                case "getDouble":
                    getDouble(json.getString("param"));
                    break;
                case "getLong":
                    getLong(json.getString("param"));
                    break;
                case "getString":
                    getString(json.getString("param"));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean getBoolean(String param) {
        InterfaceRemoteConfig config = AgentManger.getInstance().getRemoteConfigPlugin();
        HashMap info = new HashMap();
        info.put("param", param);
        // Without a plugin the reply is still sent with a default value: false here, "" for
        // strings, 0.0 for doubles and 0 for longs.
        if (config != null) {
            return answer(info, config.getBoolean(param));
        } else {
            return answer(info, false);
        }
    }

    private static String getString(String param) {
        InterfaceRemoteConfig config = AgentManger.getInstance().getRemoteConfigPlugin();
        HashMap info = new HashMap();
        info.put("param", param);
        if (config != null) {
            return answer(info, config.getString(param));
        } else {
            return answer(info, "");
        }
    }

    private static double getDouble(String param) {
        InterfaceRemoteConfig config = AgentManger.getInstance().getRemoteConfigPlugin();
        HashMap info = new HashMap();
        info.put("param", param);
        if (config != null) {
            return answer(info, config.getDouble(param));
        } else {
            return answer(info, 0.0);
        }
    }

    private static long getLong(String param) {
        InterfaceRemoteConfig config = AgentManger.getInstance().getRemoteConfigPlugin();
        HashMap info = new HashMap();
        info.put("param", param);
        if (config != null) {
            return answer(info, config.getLong(param));
        } else {
            return answer(info, 0L);
        }
    }

    private static void setDefaults(String param) {
        InterfaceRemoteConfig config = AgentManger.getInstance().getRemoteConfigPlugin();
        if (config != null) {
            // A param that is not an integer string throws NumberFormatException, which no catch
            // in this class handles, so it reaches remoteConfig's caller.
            config.setDefaults(Integer.parseInt(param));
        }
    }

    /**
     * Puts a getter's value beside its param and sends both to Unity; returns the value.
     */
    private static <T> T answer(HashMap info, T value) {
        // For example, param "x" with a plugin value of true sends {"param":"x","value":true}.
        info.put("value", value);
        try {
            callback(new JSONObject(info));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Prints the JSON to standard output, then sends it to the Unity object named by
     * AppConst.MSG_OBJECT.
     */
    private static void callback(JSONObject json) throws JSONException {
        System.out.println("java: callback event");
        System.out.println(json.toString());
        JavaCallUnity.UnitySendMessage(AppConst.MSG_OBJECT, MSG_XSDK_REMOTE, json.toString());
    }

}
