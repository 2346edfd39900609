package com.unity3d.player;

public class AppConst {
    /**
     * Name of the Unity GameObject that receives the bridge's messages.
     */
    public static final String MSG_OBJECT = "KMSManager";
}
