package com.brirenex.toolkits.android.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Tells whether the activity's window has a notch, from the framework's display cutout (Android 9
 * and later; earlier there is none).
 */
public class NotchScreenManager {
    private static NotchScreenManager mInstance;

    public static NotchScreenManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotchScreenManager();
        }
        return mInstance;
    }

    /**
     * The window's insets exist once its decor view is attached, so the cutout is read from a post
     * to the decor view, which runs after the attach; the callback runs on the main thread.
     */
    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        info.notchRects.addAll(cutout.getBoundingRects());
                        info.hasNotch = !info.notchRects.isEmpty();
                    }
                }
                callback.onResult(info);
            }
        });
    }
}
