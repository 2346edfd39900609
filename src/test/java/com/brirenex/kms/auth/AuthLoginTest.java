/*
 * Checks the login view flow on Robolectric: OAuthBridgeHelper and AuthService calls show or move
 * a ReactRootView. AuthReactJavaModule callbacks are then called as JavaScript would call them, to
 * close the view or report results. Outcomes are read from UnityPlayer.messages,
 * ReactContext.jsCalls and an AuthActionCallback, and tests poll with waitClosed before checking
 * that the view is gone. js is shared with the other auth tests.
 */
package com.brirenex.kms.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.brirenex.kms.auth.module.AuthReactJavaModule;
import com.brirenex.kms.bridge.OAuthBridgeHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AuthLoginTest {
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Both recorders are static, so they are emptied before each test.
        ReactContext.jsCalls.clear();
        UnityPlayer.messages.clear();
    }

    /**
     * Looks up the native module in AuthService's current React context, so it follows whichever
     * context the service holds at the time of the call.
     */
    static AuthReactJavaModule js() {
        return (AuthReactJavaModule) AuthService.getInstance().getCurrentReactContext().getNativeModule("AuthReactJavaModule");
    }

    private boolean viewShown() {
        return viewShown(activity);
    }

    /**
     * The view counts as shown while any direct child of the activity's content frame is a
     * ReactRootView.
     */
    private static boolean viewShown(Activity on) {
        ViewGroup content = on.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ReactRootView) return true;
        }
        return false;
    }

    // the view closes from another thread that posts to the main looper
    private void waitClosed() throws InterruptedException {
        waitClosed(activity);
    }

    private static void waitClosed(Activity on) throws InterruptedException {
        // Polls at most 100 times, about one second with the 10 ms sleeps, idling the main looper
        // each time to run the posted close; it returns quietly if the view stays, leaving the
        // caller's assertion to fail.
        for (int i = 0; i < 100 && viewShown(on); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Gives the text that a one-entry WritableMap prints, used for the expected third-party quick
     * login payload.
     */
    private static String map(String key, String value) {
        WritableMap map = Arguments.createMap();
        map.putString(key, value);
        return map.toString();
    }

    @Test
    public void loginViewEventsAndResultsToUnity() throws Exception {
        js().onLoginViewInitSuccess(false);
        OAuthBridgeHelper.doLogin(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewShown());
        // Before the view reports it is initialised, the login request sends nothing to
        // JavaScript.
        assertEquals(List.of(), ReactContext.jsCalls);

        js().onLoginViewInitSuccess(true);
        // Init success then sends the auto login flag that was given to doLogin.
        assertEquals(List.of("RCTDeviceEventEmitter.emit AUTH_NATIVE_AUTO_LOGIN {\"AutoLogin\":true}"), ReactContext.jsCalls);

        Map<String, Object> user = new HashMap<>();
        user.put("userId", "u1");
        js().onLoginSuccess(Arguments.makeNativeMap(user));
        // Login success closes the view and sends Unity a success message with the user info.
        waitClosed();
        assertFalse(viewShown());
        js().onLoginFailed(3, "network");
        assertEquals(List.of("KMSManager.java_KMSOAuthMessage {\"isSuccess\":true,\"info\":{\"userId\":\"u1\"}}",
                "KMSManager.java_KMSOAuthMessage {\"isSuccess\":false,\"code\":3,\"msg\":\"network\"}"), UnityPlayer.messages);

        ReactContext.jsCalls.clear();
        OAuthBridgeHelper.doQuickLogin();
        OAuthBridgeHelper.doQuickLogin("guest");
        OAuthBridgeHelper.doQuickLogin("facebook");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewShown());
        // Quick login shows no view; no channel and guest send the same empty event, while
        // facebook sends the third-party event with Loginchannel.
        assertEquals(List.of("RCTDeviceEventEmitter.emit AUTH_NATIVE_QUICK_LOGIN {}",
                "RCTDeviceEventEmitter.emit AUTH_NATIVE_QUICK_LOGIN {}",
                "RCTDeviceEventEmitter.emit AUTH_NATIVE_THIRD_QUICK_LOGIN " + map("Loginchannel", "facebook")), ReactContext.jsCalls);
    }

    @Test
    public void viewAndBindingResultsReachTheCallback() throws Exception {
        List<String> got = new ArrayList<>();
        AuthActionCallback callback = new AuthActionCallback() {
            public void onLoginSuccessed(HashMap userInfo) { got.add("login " + userInfo); }
            public void onLoginFailed(int errType, String err) { got.add("failed " + errType + " " + err); }
            public void onRealNameChecked(boolean realNameChecked, HashMap userInfo) { got.add("realName"); }
            public void onBindingSuccessed() { got.add("bound"); }
            public void onBindingFailed(String errorMsg) { got.add("bind failed " + errorMsg); }
            public void onUnbindingSuccessed() { got.add("unbound"); }
            public void onUnbindingFailed(String errorMsg) { got.add("unbind failed " + errorMsg); }
        };
        js().onLoginViewInitSuccess(true);
        ReactContext.jsCalls.clear();
        // Binding shows the view and sends the binding event.
        AuthService.getInstance().doLoginBinding(activity, callback);
        assertTrue(viewShown());
        // Binding success closes the view; the failure after it still reaches the callback.
        js().onBindingSuccess();
        waitClosed();
        assertFalse(viewShown());
        js().onBindingFailed("taken");
        // Unbinding sends its event, and both unbinding results reach the callback.
        AuthService.getInstance().doLoginUnBinding(activity, callback);
        js().onUnbindingSuccess();
        js().onUnbindingFailed("last");
        waitClosed();
        js().tryShowLoginView();
        assertTrue(viewShown());
        js().tryCloseLoginView();
        waitClosed();
        assertFalse(viewShown());
        // Only binding results reach the callback; no login method is called.
        assertEquals(List.of("bound", "bind failed taken", "unbound", "unbind failed last"), got);
        assertEquals(List.of("RCTDeviceEventEmitter.emit AUTH_NATIVE_LOGIN_BINDING {}",
                "RCTDeviceEventEmitter.emit AUTH_NATIVE_LOGIN_UNBINDING {}"), ReactContext.jsCalls);
    }

    @Test
    public void loginViewMovesToAnotherActivityAndStillCloses() throws Exception {
        OAuthBridgeHelper.doLogin(false);
        shadowOf(Looper.getMainLooper()).idle();
        ReactContext first = AuthService.getInstance().getCurrentReactContext();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        // Binding with another activity moves the view there and drops the first React context
        // from the running ones; a null callback is accepted.
        AuthService.getInstance().doLoginBinding(other, null);
        assertFalse(viewShown());
        assertTrue(viewShown(other));
        assertFalse(ReactInstanceManager.runningContexts.contains(first));
        // Closing still finds the view in the second activity.
        js().tryCloseLoginView();
        waitClosed(other);
        assertFalse(viewShown(other));
    }

    @Test
    public void alertDialogCallsBackTheButtonAndBackFinishes() {
        OAuthBridgeHelper.doLogin(false);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("title", "Quit?");
        // An empty msg hides the message view; 8 is View.GONE.
        params.put("msg", "");
        params.put("buttonPositive", "Yes");
        params.put("buttonNegative", "No");
        js().showAlertDialog(Arguments.makeNativeMap(params), args -> got.add(args[0] + " " + args[1]));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit?", shadowOf(dialog).getTitle());
        assertEquals(8, dialog.findViewById(android.R.id.message).getVisibility());
        assertEquals("No", ((TextView) dialog.getButton(DialogInterface.BUTTON_NEGATIVE)).getText().toString());
        // No neutral text is given, so no neutral button is shown.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The callback gets an event name and the button id, -1 being
        // DialogInterface.BUTTON_POSITIVE.
        assertEquals(List.of("buttonClicked -1"), got);

        js().showAlertDialog(Arguments.makeNativeMap(params), args -> got.add(args[0] + " " + args[1]));
        Dialog second = ShadowDialog.getLatestDialog();
        // Back on the second dialog dismisses it and finishes the activity.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertFalse(second.isShowing());
    }
}
