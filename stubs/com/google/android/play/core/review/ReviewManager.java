/* Stand-in for the Google Play in-app review API, which is not served here: only the members the app calls. */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/** Grants every review flow and finishes it at once, as the store does when it shows nothing. */
public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() { return new Task<>(true, new ReviewInfo()); }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) { return new Task<>(true, null); }
}
