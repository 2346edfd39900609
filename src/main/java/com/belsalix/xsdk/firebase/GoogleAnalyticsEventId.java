/*
 * Maps the framework's generic event names to the strings passed to Firebase Analytics as event
 * names. Thirteen names are held in package-private fields, so code in this package can change
 * them on an instance. The remaining getters return fixed string literals. The analytics adapter
 * keeps one instance and exposes it through getEventIdList, and callers fetch a name here and pass
 * it to logEvent.
 */
package com.belsalix.xsdk.firebase;

import com.belsalix.xsdk.AnalyticsEventId;

public class GoogleAnalyticsEventId implements AnalyticsEventId {
    /**
     * The field values are snake_case names from Firebase's recommended events, so the framework
     * names are translated rather than copied. For example, completeRegistration is sent as
     * sign_up and initiatedCheckout as begin_checkout.
     */
    String appOpen = "app_open";
    String levelAchieved = "level_end";
    String addPaymentInfo = "add_payment_info";
    String addToCart = "add_to_cart";
    String addToWishList = "add_to_wishlist";
    String completeRegistration = "sign_up";
    String initiatedCheckout = "begin_checkout";
    String purchase = "purchase";
    String share = "share";
    /**
     * Invite is reported as join_group, and listView below as screen_view, so reports show these
     * events under those names.
     */
    String invite = "join_group";
    String login = "login";
    String listView = "screen_view";
    String adView = "ad_impression";

    @Override
    public String getAppOpen() {
        return appOpen;
    }
    @Override
    public String getLevelAchieved() {
        return levelAchieved;
    }
    @Override
    public String getAddPaymentInfo() {
        return addPaymentInfo;
    }
    @Override
    public String getAddToCart() {
        return addToCart;
    }
    @Override
    public String getAddToWishList() {
        return addToWishList;
    }
    @Override
    public String getCompleteRegistration() {
        return completeRegistration;
    }
    @Override
    public String getInitiatedCheckout() {
        return initiatedCheckout;
    }
    @Override
    public String getPurchase() {
        return purchase;
    }
    @Override
    public String getShare() {
        return share;
    }
    @Override
    public String getInvite() {
        return invite;
    }
    @Override
    public String getLogin() {
        return login;
    }
    @Override
    public String getListView() {
        return listView;
    }
    @Override
    public String getAdView() {
        return adView;
    }

    /**
     * From here on the names are literals with no backing field, so unlike the ones above they
     * cannot be changed per instance. Most are camelCase; for example, getSpentCredit returns
     * spentCredits, not a snake_case name.
     */
    @Override
    public String getAchievementUnlocked() {
        return "achievementUnlocked";
    }

    @Override
    public String getAdClick() {
        return "adClick";
    }

    @Override
    public String getContentView() {
        return "contentView";
    }

    @Override
    public String getCustomerSegment() {
        return "customerSegment";
    }

    @Override
    public String getLocationChanged() {
        return "locationChanged";
    }

    @Override
    public String getLocationCoordinates() {
        return "locationCoordinates";
    }

    @Override
    public String getOpenedFromPushNotification() {
        // This name mixes camelCase with an underscore, so anything that filters on this event
        // must use the string exactly as written.
        return "openedFromPush_notification";
    }

    @Override
    public String getOrderId() {
        return "orderId";
    }

    @Override
    public String getRate() {
        return "rate";
    }

    @Override
    public String getReEngage() {
        return "reEngage";
    }

    @Override
    public String getSearch() {
        return "search";
    }

    @Override
    public String getSpentCredit() {
        return "spentCredits";
    }

    @Override
    public String getStartTrial() {
        return "startTrial";
    }

    @Override
    public String getSubscribe() {
        return "subscribe";
    }

    @Override
    public String getTravelBooking() {
        return "travelBooking";
    }

    @Override
    public String getTutorialCompletion() {
        return "tutorialCompletion";
    }

    @Override
    public String getUpdate() {
        return "update";
    }
}
