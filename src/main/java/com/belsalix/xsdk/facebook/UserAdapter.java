/*
 * Connects the plugin framework's user interface to Facebook Login. Construction takes the context
 * as an Activity and calls configDeveloperInfo. That call registers a PluginWrapper lifecycle
 * listener, logs out any current Facebook session and registers a login callback on a fresh
 * CallbackManager. login sets isLogining and starts a read-permission login. The result returns
 * through onActivityResult into that callback, or through onResume finding a current token. Either
 * way the token and user id are stored and a code is reported through UserWrapper.onActionResult,
 * with isLogining shared between both paths.
 */
package com.belsalix.xsdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.UserWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class UserAdapter implements InterfaceUser {
    private static final String LOG_TAG = "facebook.UserAdapter";
    private Activity mActivity;
    /**
     * Always this adapter; it is passed to UserWrapper.onActionResult as the source of every
     * result.
     */
    private UserAdapter mInstance;
    private String SDK_VERSION = "12.1.0";
    private String PLUGIN_VERSION = "0.1.0";
    private String PLUGIN_NAME = "facebook";
    private CallbackManager mCallbackManager;
    private String mAccessToken;
    private String mUserId;
    /**
     * Set by login and cleared only when a success is recorded, by either onSuccess or the
     * onResume check; onCancel and onError leave it as it is.
     */
    private boolean isLogining = false;

    public UserAdapter(Context context) {
        // The cast throws ClassCastException if the context is not an Activity; login needs that
        // Activity to start the Facebook flow.
        mActivity = (Activity) context;
        mInstance = this;
        // 设置开发者信息
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        setPluginListener();
        // 登出当前账户
        if (null != AccessToken.getCurrentAccessToken()) {
            LoginManager.getInstance().logOut();
        }
        // 回调登陆结果
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (isLogining) {
                            isLogining = false;
                            AccessToken accessToken = loginResult.getAccessToken();
                            mAccessToken = accessToken.getToken();
                            mUserId = accessToken.getUserId();
                            // The success path reports code 2 with an empty message, onCancel
                            // reports 6, and onError reports 5 with the exception's text.
                            actionResult(2, "");
                        }
                    }

                    @Override
                    public void onCancel() {
                        actionResult(6, "");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        actionResult(5, error.toString());
                    }
                });
    }

    private void setPluginListener() {
        logD("setPluginListener");
        PluginWrapper.addListener(new PluginListener() {
            @Override
            public void onResume() {
                // During a login, a current token at resume counts as success. Clearing isLogining
                // here stops onSuccess from reporting code 2 a second time, and the guard in
                // onSuccess does the same in reverse.
                if (isLogining) {

                    if (null != com.facebook.AccessToken.getCurrentAccessToken()) {
                        isLogining = false;
                        AccessToken accessToken = AccessToken
                                .getCurrentAccessToken();
                        mAccessToken = accessToken.getToken();
                        mUserId = accessToken.getUserId();
                        actionResult(2, "");
                    }

                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Passing the activity result on is what lets the registered FacebookCallback
                // fire. mCallbackManager is assigned in configDeveloperInfo only after this
                // listener is added, so it must be set before any result arrives.
                mCallbackManager.onActivityResult(requestCode,
                        resultCode, data);
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onNewIntent(Intent intent) {
            }

            @Override
            public void onRestart() {
            }
        });
    }

    @Override
    public void login() {
        // Only the email read permission is requested. The flag is set before the call because
        // success may be detected in either the callback or onResume.
        ArrayList<String> scope = new ArrayList<String>();
        scope.add("email");
        isLogining = true;
        LoginManager.getInstance().logInWithReadPermissions(mActivity, scope);
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void logout() {
        // Clears the cached token and user id, so getUserId and getAccessToken return null, as
        // they do before any login succeeds.
        LoginManager.getInstance().logOut();
        mAccessToken = null;
        mUserId = null;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    public void actionResult(int code, String msg) {
        logD("actionResult code=" + code + " msg=" + msg);
        UserWrapper.onActionResult(mInstance, code, msg);
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        // getMethods includes inherited public methods and the match is by name only. So "login"
        // and "toString" both give true, while an unknown name gives false.
        Method[] myMethods = UserAdapter.class.getMethods();
        for (Method method : myMethods) {
            if (method.getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }

    protected void logE(String msg, Exception e) {
        // A null exception selects the PluginHelper overload that takes no exception argument.
        if (null == e) {
            PluginHelper.logE(LOG_TAG, msg);
        } else {
            PluginHelper.logE(LOG_TAG, msg, e);
        }
    }

    protected void logD(String msg) {
        // An exception thrown while writing a debug line is caught and logged through logE, so it
        // never reaches the caller.
        try {
            PluginHelper.logD(LOG_TAG, msg);
        } catch (Exception e) {
            logE("logD error", e);
        }
    }

    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    @Override
    public String getPluginName() {
        return PLUGIN_NAME;
    }
}
