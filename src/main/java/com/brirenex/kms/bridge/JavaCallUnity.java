/*
 * Passes messages through to UnityPlayer.UnitySendMessage, giving the bridge helpers a single
 * point for calls into Unity.
 */
package com.brirenex.kms.bridge;

import com.unity3d.player.UnityPlayer;

public class JavaCallUnity {
    public static final int mask = 0xFF;

    public static void UnitySendMessage(String obj, String method, String msg) {
        UnityPlayer.UnitySendMessage(obj, method, msg);
    }

}
