/*
 * Holds the event-name strings that AnalyticsAdapter hands out through getEventIdList: one String
 * field per event, each with a getter that returns it. Callers look up a name here and pass it to
 * logEvent unchanged. The fields are package-private and not final, so code in the same package
 * can reassign them, and the getters will then return the new value. getAppOpen is the one method
 * marked as an interface override, and it returns a literal rather than a field.
 */
package com.belsalix.xsdk.appsflyer;

import com.belsalix.xsdk.AnalyticsEventId;

public class AppsFlyerEventId implements AnalyticsEventId {

    /**
     * Each value is sent verbatim as the event name, since AnalyticsAdapter does no mapping or
     * prefixing. Editing a string here therefore changes what the analytics library records for
     * that event.
     */
    String levelAchieved = "af_level_achieved";
    String addPaymentInfo = "af_addPaymentInfo";
    String addToCart = "af_addToCart";
    String addToWishList = "af_addTo_wishlist";
    String completeRegistration = "af_complete_registration";
    String tutorialCompletion = "af_tutorialCompletion";
    String initiatedCheckout = "af_initiatedCheckout";
    String purchase = "af_purchase";
    String rate = "af_rate";
    String search = "af_search";
    String spentCredit = "af_spentCredits";
    String achievementUnlocked = "af_achievementUnlocked";
    String contentView = "af_contentView";
    String travelBooking = "af_travelBooking";
    String share = "af_share";
    String invite = "af_invite";
    String login = "af_login";
    String reEngage = "af_reEngage";
    String update = "af_update";
    String openedFromPushNotification = "af_openedFromPush_notification";
    String locationChanged = "af_locationChanged";
    String locationCoordinates = "af_locationCoordinates";
    String orderId = "af_orderId";
    String customerSegment = "af_customerSegment";
    String listView = "af_listView";
    String subscribe = "af_subscribe";
    String startTrial = "af_startTrial";
    String adClick = "af_adClick";
    String adView = "af_adView";

    /**
     * Every getter below is a plain field read with no caching, copying or validation, so it
     * reflects any reassignment of its field.
     */
    public String getLevelAchieved() {
        return levelAchieved;
    }

    public String getAddPaymentInfo() {
        return addPaymentInfo;
    }

    public String getAddToCart() {
        return addToCart;
    }

    public String getAddToWishList() {
        return addToWishList;
    }

    public String getCompleteRegistration() {
        return completeRegistration;
    }

    public String getTutorialCompletion() {
        return tutorialCompletion;
    }

    public String getInitiatedCheckout() {
        return initiatedCheckout;
    }

    public String getPurchase() {
        return purchase;
    }

    public String getRate() {
        return rate;
    }

    public String getSearch() {
        return search;
    }

    public String getSpentCredit() {
        return spentCredit;
    }

    public String getAchievementUnlocked() {
        return achievementUnlocked;
    }

    public String getContentView() {
        return contentView;
    }

    public String getTravelBooking() {
        return travelBooking;
    }

    public String getShare() {
        return share;
    }

    public String getInvite() {
        return invite;
    }

    public String getLogin() {
        return login;
    }

    public String getReEngage() {
        return reEngage;
    }

    public String getUpdate() {
        return update;
    }

    public String getOpenedFromPushNotification() {
        return openedFromPushNotification;
    }

    public String getLocationChanged() {
        return locationChanged;
    }

    public String getLocationCoordinates() {
        return locationCoordinates;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustomerSegment() {
        return customerSegment;
    }

    public String getListView() {
        return listView;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getStartTrial() {
        return startTrial;
    }

    public String getAdClick() {
        return adClick;
    }

    public String getAdView() {
        return adView;
    }

    @Override
    public String getAppOpen() {
        // Built from a literal on every call, so unlike the other names it cannot be changed
        // through a field. It also does not start with the af_ form the field values share.
        return "app_open";
    }
}
