package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManager, which runs a JS bundle in a React context.
 * No JS engine runs here: creating the context makes the native modules of the packages given,
 * without loading the bundle. Every context made is kept in runningContexts, where the example
 * finds the module a JS call goes to.
 */
public class ReactInstanceManager {
    private static final String TAG = "ReactInstanceManager";
    public static final List<ReactContext> runningContexts = Collections.synchronizedList(new ArrayList<>());

    private final Application mApplication;
    private final String mJSBundle;
    private final List<ReactPackage> mPackages;
    private Activity mCurrentActivity;
    private LifecycleState mLifecycleState;
    private ReactContext mCurrentReactContext;

    ReactInstanceManager(Application application, Activity currentActivity, String jsBundle,
                         List<ReactPackage> packages, LifecycleState initialLifecycleState) {
        mApplication = application;
        mCurrentActivity = currentActivity;
        mJSBundle = jsBundle;
        mPackages = packages;
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void createReactContextInBackground() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithNativeModules(modules);
        mCurrentReactContext = context;
        runningContexts.add(context);
        Log.i(TAG, "React context for " + mJSBundle + " with " + modules.size() + " native modules (no JS runs)");
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /**
     * Tears down the React context made here; it leaves runningContexts.
     */
    public void destroy() {
        runningContexts.remove(mCurrentReactContext);
        mCurrentReactContext = null;
        mCurrentActivity = null;
        mLifecycleState = LifecycleState.BEFORE_CREATE;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mLifecycleState = LifecycleState.BEFORE_CREATE;
        }
    }

    /**
     * React Native hands these to the activity event listeners that modules add; the modules here
     * add none.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
