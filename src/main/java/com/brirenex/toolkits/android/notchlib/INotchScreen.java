package com.brirenex.toolkits.android.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The notch (display cutout) of a screen, as NotchScreenManager reports it.
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch = false;
        /** The cutout's areas in window pixels; empty without a notch. */
        public List<Rect> notchRects = new ArrayList<>();
    }
}
