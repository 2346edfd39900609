package com.brirenex.kms.core;

import android.content.Intent;

/**
 * Activity lifecycle calls that CoreWrapper passes on to every listener added with addListener.
 */
public interface ActivityListener {
    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
