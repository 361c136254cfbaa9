/* Stand-in for the Google Play in-app review API, which is not served here: only the members the app calls. */
package com.google.android.play.core.review;

public class ReviewInfo {
}
