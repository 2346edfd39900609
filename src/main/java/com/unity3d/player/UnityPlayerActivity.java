/*
 * Wires the game activity to xsdk's PluginWrapper and the KMS CoreWrapper. onCreate makes the
 * Unity player its content view and starts both. After that, each lifecycle callback goes to
 * PluginWrapper first and CoreWrapper second, after the activity's own super call in every case
 * except destroy.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belsalix.xsdk.PluginWrapper;
import com.brirenex.kms.core.CoreWrapper;

/**
 * The game's activity, as a Unity export keeps it: it hosts the engine's player, starts xsdk and
 * the KMS modules, then forwards its lifecycle to the plugins and the modules.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        // The player is made the content view before xsdk and the KMS modules start, so views
        // added later with addContentView, as MainView does, sit over it.
        setContentView(mUnityPlayer);
        PluginWrapper.init(this);
        CoreWrapper.initKMSModules(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginWrapper.onResume();
        CoreWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginWrapper.onPause();
        CoreWrapper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginWrapper.onStop();
        CoreWrapper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginWrapper.onRestart();
        CoreWrapper.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Plugins and modules are torn down before super.onDestroy, while the activity is still
        // alive.
        PluginWrapper.onDestroy();
        CoreWrapper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // launched the activity.
        setIntent(intent);
        PluginWrapper.onNewIntent(intent);
        CoreWrapper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
        CoreWrapper.onActivityResult(requestCode, resultCode, data);
    }
}
