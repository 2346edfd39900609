package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for Play Billing's Purchase: what a finished billing flow bought (one item), as the
 * BillingClient stand-in made it.
 */
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String mOrderId;
    private final String mPackageName;
    private final String mSku;
    private final long mPurchaseTime;
    private final String mPurchaseToken;

    Purchase(String orderId, String packageName, String sku, long purchaseTime, String purchaseToken) {
        mOrderId = orderId;
        mPackageName = packageName;
        mSku = sku;
        mPurchaseTime = purchaseTime;
        mPurchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /** As bought: a snapshot, not changed by a later acknowledge. */
    public boolean isAcknowledged() {
        return false;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(mSku));
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getQuantity() {
        return 1;
    }
}
