package com.google.android.play.core.review;

/**
 * Stand-in for Play Core's ReviewInfo: the go-ahead for one review flow in this app.
 */
public class ReviewInfo {
    final String mPackageName;

    ReviewInfo(String packageName) {
        mPackageName = packageName;
    }
}
