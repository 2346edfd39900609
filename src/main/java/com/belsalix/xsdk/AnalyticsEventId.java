/*
 * Returned by InterfaceAnalytics.getEventIdList: callers read one of these getters for the id
 * string they then pass to that plugin's logEvent, so game code never hard-codes a plugin's own
 * event names.
 */
package com.belsalix.xsdk;

/**
 * The generic analytics event names; each analytics plugin maps them to its own event ids.
 */
public interface AnalyticsEventId {
    /**
     * Nothing here constrains the returned strings; whether one may be null is left to each
     * implementation.
     */
    String getAchievementUnlocked();

    String getAdClick();

    String getAdView();

    String getAddPaymentInfo();

    String getAddToCart();

    String getAddToWishList();

    String getAppOpen();

    String getCompleteRegistration();

    String getContentView();

    String getCustomerSegment();

    String getInitiatedCheckout();

    String getInvite();

    String getLevelAchieved();

    String getListView();

    String getLocationChanged();

    String getLocationCoordinates();

    String getLogin();

    String getOpenedFromPushNotification();

    String getOrderId();

    String getPurchase();

    String getRate();

    String getReEngage();

    String getSearch();

    String getShare();

    String getSpentCredit();

    String getStartTrial();

    String getSubscribe();

    String getTravelBooking();

    String getTutorialCompletion();

    String getUpdate();
}
