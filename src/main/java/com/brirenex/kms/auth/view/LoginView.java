/*
 * Hosts the React Native login screen inside an Android activity. initLoginView builds a root view
 * and an instance manager that load the bundled JavaScript, preferring a downloaded bundle file
 * when one exists, and starts the application on that view. showLoginView adds the root view over
 * the activity's content, tryCloseLoginView removes it, and isShow records whether it is attached.
 * An activity listener registered with CoreWrapper forwards resume, pause, destroy, result and
 * new-intent events to the current manager.
 */
package com.brirenex.kms.auth.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.AuthPackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.brirenex.kms.core.ActivityListener;
import com.brirenex.kms.core.CoreWrapper;

import java.io.File;

public class LoginView {

    /**
     * Replaced on each initLoginView call; showLoginView and tryCloseLoginView attach and detach
     * whichever instance is current.
     */
    private ReactRootView mReactRootView ;

    private ReactInstanceManager mReactInstanceManager;
    private ActivityListener mActivityListener;
    /**
     * True only while showLoginView has added the root view and it has not yet been removed; it
     * stays true if removal finds no parent or throws.
     */
    private boolean isShow = false;
    Activity mActivity;

    public LoginView(Activity activity){
        mActivity = activity;

    }
    public boolean initLoginView(Activity activity) {
        // 传入activity
        if(activity != mActivity) {
            mActivity = activity;
        }
        // A manager built before is replaced below, so it is destroyed with its context.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
        mReactRootView  = new ReactRootView(mActivity);
        if(mReactRootView != null) {
            // 设置本地分包
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder() // 选择builder
                    .setApplication(mActivity.getApplication()) // 设置 Application
                    .setCurrentActivity(mActivity) // 设置当前的 Activity
                    .setBundleAssetName("kms/auth.android.bundle")   // 设置 ReactBundle 包名，跟 JS 端对应上就好
                    .setJSMainModulePath("auth_index")
                    .addPackages(new AuthPackageList(mActivity).getPackages())
                    .setUseDeveloperSupport(false) // 不使用开发者支助
                    .setInitialLifecycleState(LifecycleState.RESUMED);
            // 若存在动态下载的 bundle 文件则优先使用
            String bundlePath = CoreWrapper.getModulesDynamicBundlePath()+"/kms/auth.android.bundle";
            // The downloaded bundle uses the same relative name as the asset under the dynamic
            // bundle directory, so the two names must change together.
            File file = new File(bundlePath);
            if (file.exists()){
                builder.setJSBundleFile(bundlePath);
            }
            mReactInstanceManager = builder
                    .build();
            // Each call replaces the listener registered before. It reads the mReactInstanceManager
            // and mActivity fields, so it forwards to the most recently built manager and current
            // activity.
            CoreWrapper.removeListener(mActivityListener);
            CoreWrapper.addListener(mActivityListener = new ActivityListener() {
                @Override
                public void onResume() {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onHostResume(mActivity);
                    }
                }

                @Override
                public void onPause() {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onHostPause(mActivity);
                    }
                }

                @Override
                public void onDestroy() {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onHostDestroy(mActivity);
                    }
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data);
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.onNewIntent(intent);
                    }
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onRestart() {

                }
            });
            // The name kms.auth must match the component the bundle registers; null means no
            // initial props are passed.
            mReactRootView.startReactApplication(mReactInstanceManager, "kms.auth", null);
            return true;
        }
        return false;
    }

    public ReactContext getCurrentReactContext(){

        if (mReactInstanceManager != null){
            // Returns null before initLoginView has built a manager, and the manager itself
            // returns null until its React context has been created.
            return mReactInstanceManager.getCurrentReactContext();
        }
        return null;
    }

    public void showLoginView(Activity activity) {
        // Switching activity closes the view on the old one, then rebuilds the root view and
        // instance manager before the view is shown.
        if(activity != mActivity) {
            tryCloseLoginView();
            mActivity = activity;
            initLoginView(mActivity);
        }
        // Returning here keeps a repeated call from adding the same root view twice.
        if(isShow) {
            return;
        }
        try{
            if(mReactRootView != null ) {
                // A root view that already has a parent is left in place and isShow stays false; a
                // RuntimeException while checking also aborts the show.
                ViewGroup parentView = (ViewGroup) mReactRootView.getParent();
                if(parentView != null) {
                    return;
                }
            }
        }catch (RuntimeException exception){
            return;
        }
        // The view is sized to its content and centered above the activity's existing content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mActivity.addContentView(mReactRootView, params);
        isShow = true;

    }

    public void tryCloseLoginView() {
        if(!isShow){
            return;
        }
        try {
            if(mReactRootView != null) {
                ViewGroup parentView =(ViewGroup) mReactRootView.getParent();
                if(parentView != null) {
                    // isShow is cleared only after a parent was found and the removal succeeded; a
                    // swallowed RuntimeException leaves it true, so later show calls return early.
                    parentView.removeView(mReactRootView);
                    isShow = false;
                }
            }
        }catch (RuntimeException e){

        }
    }


}
