/*
 * Bridges a game plugin layer to Google Play for Google sign-in, in-app billing and in-app review,
 * all through one lazily created singleton. initSDK must run first: it builds and connects the
 * BillingClient, creates the review manager and registers a lifecycle listener that finishes
 * sign-in. A payment goes payInSDK, getSkuList, payForProduct, then Play's purchase update into
 * purchaseResult and handlePurchase, then acknowledge or consume, then callbackToService, which
 * posts the purchase to the game's server and reports to the IAPAdapter. Order details, the
 * consumable flag and the retry count live in fields shared by these asynchronous callbacks.
 */
package com.belsalix.xsdk.googleplay;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.belsalix.xsdk.ILoginCallback;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginListener;
import com.belsalix.xsdk.PluginWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKWrapper
{
	//插件和版本
	private static final String PLUGIN_NAME = "googleplay";
	private static final String PLUGIN_VERSION = "19.2.0";
	private static final String SDK_VERSION = "0.0.1";

	private static SDKWrapper mInstance = null;
	private static final String LOG_TAG = "googleplay.SDKWrapper";

	// GooGle Plugin parameter
	ReviewManager mReviewManager;
	private GoogleSignInClient mGoogleSignInClient;
	/**
	 * Request code that tags the sign-in activity; onActivityResult handles only results carrying
	 * this same value.
	 */
	private int RC_SIGN_IN = 7777;
	private boolean isLogged = false;
	ILoginCallback mListener;
	private boolean mInited;
	private String mClientId;
	private String mToken;
    private String mUserId;
	private BillingClient mBillingClient;
	private PurchasesUpdatedListener mPurchasesUpdatedListener;
    private IAPAdapter mIAPAdapter;
	private String mIAPCallbackURL;
	/**
	 * Number of times the current purchase has been re-posted to the server; purchaseResult resets
	 * it to 0 before each purchase, and callbackToService stops re-posting once it passes 5.
	 */
	private int retryCount = 0;
	/**
	 * Order number from the latest payInSDK call, posted as order_no; cleared once the server
	 * exchange ends in success or final failure.
	 */
	private String mOrderNo = "";
	/**
	 * Selects consume (true) or acknowledge (false) in handlePurchase; overwritten by each
	 * payInSDK call.
	 */
	private boolean isConsumable = true;
    /**
     * True from launching the sign-in activity until its result is handled, so onResume can
     * complete sign-in from the last signed-in account if onActivityResult has not.
     */
    private boolean isLogining = false;

	public static SDKWrapper getInstance()
	{
		// Created on first call; every later call returns the same object, which purchaseResult
		// and callbackToService rely on through mInstance.
		if (mInstance == null) {
			mInstance = new SDKWrapper();
		}
		return mInstance;
	}

	private Activity mActivity = null;		// Main Activity of the game

	private boolean mDebug = false;			// 调试标志
	private UserAdapter mUserAdapter = null;

	/**
	 * 初始化SDK
	 * @param activity
	 * @param devInfo
	 * @param adapter 
	 * @param listener
	 * 
	 * 返回值： 始终为 true
	 */
	public boolean initSDK(Activity activity, Hashtable<String, String> devInfo, Object adapter, ILoginCallback listener)
	{
		logD("start init SDK ");
		if (adapter instanceof InterfaceUser)
			this.mUserAdapter = (UserAdapter)adapter;
		if (adapter instanceof InterfaceIAP)
		{
			this.mIAPAdapter = (IAPAdapter)adapter;
		}
		// Adapters are re-bound on every call, even after init, so the latest adapter receives
		// login and pay results. An adapter that implements InterfaceUser or InterfaceIAP must be a
		// UserAdapter or IAPAdapter, or the cast throws.
		if (mInited)
			return true;
		
		mActivity = activity;
		mInited = false;
		mDebug = PluginHelper.getDebugMode();
        // Kept for userLogin, which asks Google sign-in for an ID token issued to this client ID.
        mClientId=devInfo.get("GoogleClientId");
        // initIAP must run before connectGooglePlay: with no BillingClient, connectGooglePlay only
        // builds one and returns without connecting.
        initIAP();
        connectGooglePlay();
        mReviewManager = ReviewManagerFactory.create(mActivity);
        // Registered once, because the mInited guard above stops later calls before this point;
        // the listener completes sign-in from lifecycle events.
        setPluginListener();
        logD("init SDK finish");
        mInited = true;
		return true;
	}

	/**
	 * 初始化
	 *
	 */
	private void initIAP() {
		// Every purchase update from Play, including the outcome of a billing flow started in
		// payForProduct, is routed to purchaseResult.
		mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
			{
				purchaseResult(billingResult, purchases);
			}
		};

		mBillingClient = BillingClient.newBuilder(mActivity)
				.setListener(mPurchasesUpdatedListener)
				.enablePendingPurchases()
				.build();
		// Existing in-app purchases are queried right away, and the result goes through
		// purchaseResult, the same path as a live purchase update.
		mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
				purchaseResult(billingResult, purchases);
			}
		});
	}

	/**
	 * 购买结果判定
	 * @param billingResult 购买结果
	 * @param purchases 购买的东西
	 */
	private void purchaseResult(BillingResult billingResult, List<Purchase> purchases){
		// OK and ITEM_ALREADY_OWNED both send each listed purchase to handlePurchase with a fresh
		// retry count; any other code, or OK with a null list, reports failure code 1 with the
		// response code appended.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				mInstance.retryCount = 0;
				handlePurchase(purchase);
			}
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
			for (Purchase purchase : purchases) {
				mInstance.retryCount = 0;
				handlePurchase(purchase);
			}
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			if (mIAPAdapter != null)
				mIAPAdapter.payResult(1, "code: "+billingResult.getResponseCode());
		} else {
			if (mIAPAdapter != null)
				mIAPAdapter.payResult(1, "code: "+billingResult.getResponseCode());
		}
	}

	private void connectGooglePlay() {
		// Without a client this builds one through initIAP and returns; no connection is started
		// on this path.
		if (mBillingClient == null) {
			initIAP();
			return;
		}
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// On OK nothing more runs here, since purchases arrive through the update
				// listener; any other setup result reports code 6 to the IAP adapter.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
					// The BillingClient is ready.
					// You can query purchases here.
				} else {
					if (mIAPAdapter != null)
						mIAPAdapter.payResult(6, "Code: "+billingResult.getResponseCode());
				}
			}
			@Override
			public void onBillingServiceDisconnected() {
				// Reconnects each time the service drops by starting a new connection with a new
				// state listener.
				connectGooglePlay();
			}
		});
	}

	private void getSkuList(List<String> skus) {
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		// Queries in-app products only, not subscriptions.
		params.setSkusList(skus).setType(  BillingClient.SkuType.INAPP);
		mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				// Each SkuDetails returned launches its own billing flow; payInSDK passes one
				// product ID, so normally one flow starts. An empty or null list reports code 1.
				if (skuDetailsList != null && skuDetailsList.size() > 0) {
					for (SkuDetails skuDetails: skuDetailsList) {
						payForProduct(skuDetails);
					}
				} else {
					mIAPAdapter.payResult(1, "no sku info");
				}
			}
		});
	}

	/**
	 * 购买商品
	 * @param skuDetails 商品
	 */
	private void payForProduct(SkuDetails skuDetails) {
		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setSkuDetails(skuDetails)
				.build();
		// Only a launch failure is handled here; a purchase completed in the launched flow arrives
		// later through mPurchasesUpdatedListener.
		BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
		int responseCode = billingResult.getResponseCode();
		if (responseCode != BillingClient.BillingResponseCode.OK) {
			String errMsg = "";
			switch (responseCode) {
				case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
					errMsg = "The request has reached the maximum timeout before Google Play responds.";
					break;
				case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
					errMsg = "Requested feature is not supported by Play Store on the current device.";
					break;
				case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
					errMsg = "Play Store service is not connected now - potentially transient state.";
					break;
				case BillingClient.BillingResponseCode.USER_CANCELED:
					errMsg = "User pressed back or canceled a dialog.";
					break;
				case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
					errMsg = "Network connection is down.";
					break;
				case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
					errMsg = "Billing API version is not supported for the type requested.";
					break;
				case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
					errMsg = "Requested product is not available for purchase.";
					break;
				case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
					errMsg = "Invalid arguments provided to the API.";
					break;
				case BillingClient.BillingResponseCode.ERROR:
					errMsg = "Fatal error during the API action.";
					break;
				case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
					errMsg = "Failure to purchase since item is already owned.";
					break;
				case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
					errMsg = "Failure to consume since item is not owned.";
					break;
				default:
					break;
			}
			// Response codes not listed in the switch are still reported, with the message part
			// left empty.
			mIAPAdapter.payResult(1, "code: " + responseCode + ";msg:" + errMsg);
		}
	}

	/**
	 * 应用调用的支付接口
	 * @param payInfo 游戏传入的内容，内置固定的内容格式
	 */
	public void payInSDK(final Hashtable<String, String> payInfo) {
		// Posted to the main thread because it leads to the billing UI; the fields set here are
		// read later by handlePurchase and callbackToService, so they reflect the most recent
		// call.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				List<String> skus = new ArrayList<String>();
				String productId = payInfo.get("product_id");
				mIAPCallbackURL = payInfo.get("notify_url");
				mOrderNo = payInfo.get("recharge_order_no");
				// Boolean.valueOf is true only for "true", ignoring case; a missing key gives null
				// and so false, which selects acknowledge instead of consume.
				isConsumable = Boolean.valueOf(payInfo.get("consumable"));
				skus.add(productId);
				getSkuList(skus);
			}
		});
	}

	void handlePurchase(Purchase purchase) {
		// Only PURCHASED purchases proceed; pending or other states are left as they are, with no
		// result reported.
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			if (isConsumable == false) {
				// An already acknowledged non-consumable purchase gets no server call and no
				// result.
				if (!purchase.isAcknowledged()) {
					AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
						@Override
						public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
							// The server is told only after acknowledgement succeeds; a failed
							// acknowledgement reports code 1 with the response code.
							if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
								// 远程交易
								callbackToService(purchase);
							} else {
								mIAPAdapter.payResult(1, "code : " + billingResult.getResponseCode());
							}
						}
					};
					AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken())
							.build();
					mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
				}
			} else {
				// Consuming lets the product be bought again; as with acknowledgement, the server
				// call waits for success.
				ConsumeParams consumeParams = ConsumeParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();
				ConsumeResponseListener listener = new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							// 远程交易
							callbackToService(purchase);
						} else {
							mIAPAdapter.payResult(1, "code : " + billingResult.getResponseCode());
						}
					}
				};
				mBillingClient.consumeAsync(consumeParams, listener);
			}
		}
	}

	private void callbackToService(Purchase purchase) {
		// With no notify_url, nothing is sent and no result is reported.
		if (mIAPCallbackURL != null && !mIAPCallbackURL.equals("")) {
			OkHttpClient client = new OkHttpClient();
			// The product_id field carries only the first SKU of the purchase.
			FormBody body = new FormBody.Builder().add("order_id", purchase.getOrderId())
					.add("package_name", purchase.getPackageName())
					.add("product_id", purchase.getSkus().get(0))
					.add("purchase_time", String.valueOf(purchase.getPurchaseTime()))
					.add("purchase_token", purchase.getPurchaseToken())
					.add("quantity", String.valueOf(purchase.getQuantity()))
					.add("acknowledged", String.valueOf(purchase.isAcknowledged()))
					.add("order_no", mOrderNo)
					.build();
			Request request = new Request.Builder()
					.url(mIAPCallbackURL)
					.post(body)
					.build();
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// Starting from 0, a re-post happens while the count is 0 through 5, so at
					// most six re-posts follow the first request, seven requests in all, before
					// code 1 is reported.
					if (mInstance.retryCount <=5) {
						mInstance.retryCount++;
						callbackToService(purchase);
					} else {
						mOrderNo = "";
						mIAPAdapter.payResult(1, " Msg: Requset Fail");
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					boolean isSuccess = false;
					// The body is read in full as text; an empty body ends the exchange with code
					// 2 and no retry.
					String result = response.body().string();
					IAPAdapter.logD("Pay Result: " + result +"Pay Message : "+response.message());
					if (!result.isEmpty()) {
						try {
							// Success needs a JSON body whose is_success is true; unparsable JSON,
							// a missing key or false all count as failure and take the same retry
							// path as a network error.
							JSONObject resultJson = new JSONObject(result);
							if (resultJson.has("is_success")) {
								isSuccess = resultJson.getBoolean("is_success");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (isSuccess) {
							mOrderNo = "";
							mIAPAdapter.payResult(0, " Msg: success");
						} else {
							if (mInstance.retryCount <=5) {
								mInstance.retryCount++;
								callbackToService(purchase);
							} else {
								mOrderNo = "";
								mIAPAdapter.payResult(1, " Msg: Requset Fail");
							}
						}
					} else {
						mOrderNo = "";
						mIAPAdapter.payResult(2, " ");
					}
				}
			});
		}
	}

	private void setPluginListener() {
		logD("setPluginListener");
		PluginWrapper.addListener(new PluginListener() {
			@Override
			public void onResume() {
			    // When onActivityResult has already handled the sign-in, it has cleared
			    // isLogining, so this does nothing; otherwise a last signed-in account counts as a
			    // successful login with code 2.
			    if(isLogining){
				    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
				    if (account!=null){
					    mToken = account.getIdToken();
					    mUserId = account.getId();
					    isLogged = true;
					    mListener.onSuccessed(2,"");
					    isLogining=false;
                    }
                }
			}

			@Override
			public void onNewIntent(Intent intent) {

			}

			@Override
			public void onPause() {
			}

			@Override
			public void onStop() {
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Clears the login flag first, so a following onResume does not report the same
				// sign-in again.
				if (requestCode == RC_SIGN_IN) {
				    isLogining=false;
					Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
					handleSignInResult(task);

				}
			}

			@Override
			public void onRestart() {
			}

			@Override
			public void onDestroy() {
			}
		});
	}

	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			// getResult throws ApiException when sign-in failed; its status code is passed on with
			// failure code 5.
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			mToken = account.getIdToken();
			mUserId = account.getId();
			isLogged = true;
			mListener.onSuccessed(2,"");
		} catch (ApiException e) {
			logD("signInResult:failed code=" + e.getStatusCode());
			mListener.onFailed(5,"signInResult:failed code=" + e.getStatusCode());
		}
	}

	public boolean isInited() {

		return mInited;
	}

	public boolean isLogged() {

		return isLogged;
	}

	public void userLogin(final Activity activity, final ILoginCallback listener) {
		
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				logD("login invoked!");
				// The callback is kept in a field because the result arrives later, through
				// onActivityResult or onResume.
				mListener = listener;
				GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestIdToken(mClientId)
						.build();
				mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
				GoogleSignIn.getLastSignedInAccount(mActivity);
				Intent signInIntent = mGoogleSignInClient.getSignInIntent();
				mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
                // Set after launching, so the lifecycle listener knows a sign-in is in progress.
                isLogining=true;

			}
		});
	}

	public void userLogout() {
		// Relies on userLogin having run, since only it assigns mGoogleSignInClient; isLogged is
		// cleared only after sign-out completes.
		mGoogleSignInClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				isLogged = false;
			}
		});
	}


	/**
	 * 跳转至google评论
	 */
	public void gotoReview(){
		// The review runs in two asynchronous steps, first requesting a ReviewInfo and then
		// launching the flow with it; a failed request does nothing.
		mReviewManager.requestReviewFlow().addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = task.getResult();
				mReviewManager.launchReviewFlow(mActivity, reviewInfo).addOnCompleteListener(task2 -> {
					// The flow has finished. The API does not indicate whether the user
					// reviewed or not, or even whether the review dialog was shown. Thus, no
					// matter the result, we continue our app flow.
				});
			}
		});

	}


	public String getAccessToken() {

		return mToken;
	}

	public String getUserId(){return mUserId;}

	public String getSDKVersion() {

		return SDK_VERSION;
	}

	public String getPluginVersion() {
		
		return PLUGIN_VERSION;
	}

	public String getPluginName() {
		
		return PLUGIN_NAME;
	}

	protected void logE(String msg, Exception e) {
		if (e == null)
			PluginHelper.logE(LOG_TAG, msg);
		else 
			PluginHelper.logE(LOG_TAG, msg, e);
	}
	
	protected void logD(String msg) {
		// Logging failures are caught and sent to logE, so a debug message never throws to the
		// caller.
		try {
			PluginHelper.logD(LOG_TAG, msg);
		} catch (Exception ex) {
			logE("logD error", ex);
		}
	}

	protected void logI(String msg) {
		try {
			PluginHelper.logI(LOG_TAG, msg);
		} catch (Exception ex) {
			logE("logD error", ex);
		}
	}

}
