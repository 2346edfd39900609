package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play Core's ReviewManager (Play's in-app review dialog is not rebuilt here): a
 * review flow is granted for the app and, launched over an activity, is logged and completes.
 */
public class ReviewManager {
    private static final String TAG = "ReviewManager";
    private final Context mContext;

    ReviewManager(Context context) {
        mContext = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo(mContext.getPackageName()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i(TAG, "review flow for " + reviewInfo.mPackageName + " over " + activity.getLocalClassName());
        return Task.forResult(null);
    }
}
