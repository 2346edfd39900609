package com.belsalix.xsdk;

import android.content.Intent;

/**
 * Activity lifecycle calls that PluginWrapper passes on to every listener added with addListener.
 */
public interface PluginListener {
    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
