package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Billing's BillingClient (Google Play's store is not rebuilt here). It answers
 * unpaid: the connection sets up, purchases owned are only those this client made, a SKU query
 * answers details for each non-empty id asked, and a launched billing flow is followed by a
 * purchase update saying the user didn't pay (USER_CANCELED). Only a test's own setUpPurchase
 * makes the next flow end in a purchase; consuming or acknowledging that purchase then answers OK.
 * Listeners are called on the main looper.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static String sNextOrderId;
    private static String sNextToken;

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Map<String, Purchase> mOwned = new LinkedHashMap<>();

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** A test's own call: the next billing flow ends in a purchase with this order id and token. */
    public static void setUpPurchase(String orderId, String purchaseToken) {
        sNextOrderId = orderId;
        sNextToken = purchaseToken;
    }

    public void startConnection(BillingClientStateListener listener) {
        mMain.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>(mOwned.values());
        mMain.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            if (sku != null && !sku.isEmpty()) details.add(new SkuDetails(sku));
        }
        mMain.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.mSkuDetails.mSku;
        Log.i(TAG, "billing flow for " + sku);
        if (sNextToken == null) {
            mMain.post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            Purchase purchase = new Purchase(sNextOrderId, mContext.getPackageName(), sku,
                    System.currentTimeMillis(), sNextToken);
            sNextOrderId = sNextToken = null;
            mOwned.put(purchase.getPurchaseToken(), purchase);
            mMain.post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned = mOwned.remove(params.mPurchaseToken) != null;
        Log.i(TAG, (owned ? "consumed " : "not owned ") + params.mPurchaseToken);
        mMain.post(() -> listener.onConsumeResponse(new BillingResult(owned
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.mPurchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = mOwned.containsKey(params.mPurchaseToken);
        Log.i(TAG, (owned ? "acknowledged " : "not owned ") + params.mPurchaseToken);
        mMain.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(owned
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }
}
