package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's SkuDetails: the product id a SKU query was asked for.
 */
public class SkuDetails {
    final String mSku;

    SkuDetails(String sku) {
        mSku = sku;
    }
}
