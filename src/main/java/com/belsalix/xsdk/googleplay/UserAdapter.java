/*
 * Implements the plugin user interface for Google Play by delegating to the SDKWrapper singleton.
 * Construction at once initializes the wrapper on the main thread with the developer info and
 * passes this adapter along, which binds it as the wrapper's user adapter. Login, logout, login
 * state, user ID, token and version queries all forward to the wrapper, and login and init
 * outcomes reach UserWrapper through actionResult. Review can start with a fresh ReviewManager
 * (feedback) or the wrapper's shared one (gotoReview).
 */
package com.belsalix.xsdk.googleplay;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.UserWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserAdapter implements InterfaceUser
{
    private Activity mActivity;
    private UserAdapter mInstance;

    public UserAdapter(Context context){
        // The context must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity)context;
        this.mInstance = this;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

	@Override
    public void configDeveloperInfo(Hashtable<String, String> curDevInfo)
    {
    	logD("configDeveloperInfo invoked " + curDevInfo.toString());
    	PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	// Passing mInstance lets initSDK bind this adapter; initSDK rebinds it even when
            	// it returns early because it is already initialized.
            	if (!SDKWrapper.getInstance().initSDK(mActivity, curDevInfo, mInstance, new ILoginCallback() {
					@Override
					public void onSuccessed(int result, String msg) {
						actionResult(0, msg);
					}

					@Override
					public void onFailed(int result, String msg) {
						actionResult(1, msg);
					}
				}))
					actionResult(1, "SDKWrapper.getInstance().initSDK return false");
            }
        });
    }

	@Override
	public void login()
	{
		logD("login() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            	SDKWrapper wrapper = SDKWrapper.getInstance();
            	// Login needs a finished initSDK; otherwise code 5 is reported and no sign-in
            	// starts.
            	if(wrapper.isInited()) {
            		wrapper.userLogin(mActivity, new ILoginCallback() {
            			@Override
            			public void onSuccessed(int result, String msg) {
            				// Success is reported as code 2; failures pass the wrapper's code
            				// through, which is 5 for a sign-in ApiException.
            				actionResult(2, msg);
            			}
            			
            			@Override
            			public void onFailed(int result, String msg) {
            				actionResult(result, msg);
            			}
            		});
            	} 
            	else
            	{
            		actionResult(5, "initSDK fail!");
            	}
            }
        });
	}

	@Override
	public void logout() {
		
		SDKWrapper.getInstance().userLogout();
	}

	@Override
	public boolean isLoggedIn() {
		
		return SDKWrapper.getInstance().isLogged();
	}

	@Override
	public String getUserId() {
		return SDKWrapper.getInstance().getUserId();
	}
    public void feedback(){
		// Uses a new ReviewManager on each call, unlike gotoReview, which reuses the one created
		// in initSDK.
		ReviewManager reviewManager = ReviewManagerFactory.create(mActivity);
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = task.getResult();
				Task<Void> flow = reviewManager.launchReviewFlow(mActivity, reviewInfo);
				flow.addOnCompleteListener(task2 -> {
					// The flow has finished. The API does not indicate whether the user
					// reviewed or not, or even whether the review dialog was shown. Thus, no
					// matter the result, we continue our app flow.
				});
			}
		});

	}
	@Override
	public String getAccessToken() {
		
		return SDKWrapper.getInstance().getAccessToken();
	}

	@Override
	public String getSDKVersion() {
		
		return SDKWrapper.getInstance().getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		
		return SDKWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getPluginName() {
		
		return SDKWrapper.getInstance().getPluginName();
	}

	public void actionResult(int code, String msg)
    {
    	logD("actionResult code=" + code + " msg=" + msg);
    	// Only the code reaches UserWrapper; the message is logged, and an empty string is passed
    	// instead.
    	UserWrapper.onActionResult(mInstance, code, "");
    }

	@Override
	public void setDebugMode(boolean debugMode) {
		
	}

	private final static String LOG_TAG = "googleplay.UserAdapter";

	protected void logE(String msg, Exception e) {
		if (e == null)
			PluginHelper.logE(LOG_TAG, msg);
		else 
			PluginHelper.logE(LOG_TAG, msg, e);
	}
	
	protected void logD(String msg) {
		try {
			PluginHelper.logD(LOG_TAG, msg);
		} catch (Exception ex) {
			logE("logD error", ex);
		}
	}

	/**
	 * 跳转至对应的google评论
	 */
	public void gotoReview(){
		SDKWrapper.getInstance().gotoReview();
	}

	@Override
	public boolean isSupportFunction(String funcName) {
		boolean result = false;
		// getMethods lists public methods, including inherited ones such as toString, and matching
		// is by name alone, so overloads count once. For example, "gotoReview" gives true and
		// "pay" gives false.
		Method[] methods = UserAdapter.class.getMethods();
		for (Method method: methods)
		{
			if (method.getName().equals(funcName))
			{
				result = true;
				break;
			}
		}
		return result;
	}
}
