/*
 * Routes customer-service commands from Unity, sent as JSON with a method name and a param, to the
 * service plugin from AgentManger. setUserInfo copies six required fields from the param JSON into
 * a table for the plugin, and start starts the plugin. Both return without effect when no service
 * plugin is registered.
 */
package com.brirenex.kms.bridge;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceService;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerBridgeHelper {
    public static void customerService(String params) {
        try {
            JSONObject json = new JSONObject(params);
            String method = json.getString("method");
            // Method names other than setUserInfo and start are ignored without any message.
            switch (method) {
                case "setUserInfo":
                    setUserInfo(json.getString("param"));
                    break;
                case "start":
                    start();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void setUserInfo(String param) {
        // An empty param skips the call. Otherwise, if any of the six fields is missing, a
        // JSONException is thrown and printed, and nothing is sent.
        if (param.equals("")) return;
        try {
            JSONObject json = new JSONObject(param);
            String userId = json.getString("userId");
            String userAccount = json.getString("userAccount");
            String gameName = json.getString("gameName");
            String gameVersion = json.getString("gameVersion");
            String userAccounts = json.getString("userAccounts");
            String channel = json.getString("channel");

            Hashtable<String, String> hash = new Hashtable<String, String>();
            hash.put("userId", userId);
            hash.put("userAccount", userAccount);
            hash.put("gameName", gameName);
            hash.put("gameVersion", gameVersion);
            hash.put("userAccounts", userAccounts);
            hash.put("channel", channel);
            InterfaceService service = AgentManger.getInstance().getServicePlugin();
            // With no service plugin, the info is not sent, as start does nothing.
            if (service == null) return;
            service.setUserInfo(hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing in this code requires setUserInfo to run before start.
     */
    private static void start() {
        InterfaceService service = AgentManger.getInstance().getServicePlugin();
        if (service == null) return;
        service.start();
    }

}
