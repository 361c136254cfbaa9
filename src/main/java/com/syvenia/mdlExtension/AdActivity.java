/*
 * Activity that handles banner and interstitial ads, the in-app review prompt, local storage and
 * moves to the next screen. onCreate builds the stores, the timer, the sound pool and an empty
 * outgoing ActivityData, and reads the incoming one from the launching intent. onResume and
 * onPause set foreground, which tryShowInterstitial checks before it shows an ad.
 * showInterstitialAd has to create the manager before tryShowInterstitial can show an ad, and
 * onAdFailed or onAdDismissed then pass the result to the ResultCallback. openActivity hands
 * outgoingData to the next activity and finishes this one.
 */
package com.syvenia.mdlExtension;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import app.ads.DateUtils;
import app.ads.DatedPrefsStore;
import app.ads.InterstitialAdManager;
import app.ads.Logger;
import app.ads.PrefsStore;
import app.ads.RepeatingTimer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdActivity extends Activity implements InterstitialAdManager.Callback, RepeatingTimer.TimerListener {
	LinearLayout rootLayout;
	private boolean foreground;
	private InterstitialAdManager interstitial;
	/**
	 * Created in onCreate and dismissed in onDestroy.
	 */
	private Dialog launchDialog;
	private Dialog progressDialog;
	private SoundPool soundPool;
	private ActivityData launchData;
	private ActivityData outgoingData;
	/**
	 * Both stores stay null until onCreate, and the date and string-array methods check for that.
	 */
	DatedPrefsStore stringStore;
	PrefsStore dateStore;
	private ReviewManager reviewManager;
	private RepeatingTimer timer;
	/**
	 * Set by each tryShowInterstitial call, so onAdFailed and onAdDismissed, which run later,
	 * report to the most recent caller.
	 */
	ResultCallback callback;
	private Map<String, String> params = new HashMap<>();
	public interface ResultCallback {
		public void onResult(int result);
	}
	public AdActivity() {
		callback = null;
		dateStore = null;
		stringStore = null;
		outgoingData = null;
		launchData = null;
		foreground = false;
	}
	/**
	 * Runs from the completion listener added in requestReview. Only a successful task gives a
	 * ReviewInfo to start the flow with, and a failure is only logged.
	 */
	private void onReviewRequestComplete(Task<ReviewInfo> task) {
		if (task.isSuccessful()) {
			Logger.debug("Review Flow request succeeded.");
			ReviewInfo reviewInfo = task.getResult();
			launchReviewFlow(reviewInfo);
		}
		else {
			Logger.error("Review Flow request failed.");
			// @todo
			//  There was some problem, log or handle the error code.
		}
	}
	/**
	 * Uses the reviewManager that requestReview set, so it must run after that call.
	 */
	private void launchReviewFlow(ReviewInfo reviewInfo) {
		Logger.debug("Launching review flow.");
		Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
		flow.addOnCompleteListener(task -> Logger.error("Review flow launch failed."));
	}
	/**
	 * Sets the global MobileAds request configuration before each load, then sizes the view to the
	 * current screen width and starts the load.
	 */
	private void loadBanner(AdView adView) {
		List<String> testDeviceIds = new ArrayList<>();
		testDeviceIds.add("YOUR_TEST_DEVICE_ID");
		RequestConfiguration.Builder configuration = new RequestConfiguration.Builder();
		configuration.setTestDeviceIds(testDeviceIds);
		MobileAds.setRequestConfiguration(configuration.build());
		adView.setAdSize(getAdSize());
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * The adaptive banner API takes its width in dp, so pixels are divided by density: for
	 * example, 1080 px at density 3.0 gives 360.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	private void releaseSoundPool() { if (soundPool != null) soundPool.release(); }
	/**
	 * Only action 1 does anything: it finishes the activity and moves the task to the back. With
	 * any other value the button only closes the dialog.
	 */
	private void onExitDialogButton(int action, DialogInterface dialog, int which) {
		if (action == 1) {
			finish();
			moveTaskToBack(true);
		}
	}
	/**
	 * The manager is built on the first call only. Later calls reuse it, ignore a different unit,
	 * and only request another load.
	 */
	public void showInterstitialAd(String unit) {
		if (interstitial == null)
			interstitial = new InterstitialAdManager(this, this, unit);
		interstitial.load();
	}
	/**
	 * Writes go to outgoingData, which is created in onCreate, so these calls must come after it.
	 */
	public void storeInt(String name, int value) { outgoingData.putInt(name, value); }
	public void storeString(String name, String value) { outgoingData.putString(name, value); }
	/**
	 * Reads come from launchData, the values received from the previous activity, while storeInt
	 * and storeString write to outgoingData, which is forwarded on the next openActivity. A stored
	 * value is therefore seen by the next activity, not by this one. Without launchData, reads give
	 * 0 and "".
	 */
	public int getStoredInt(String name) { return (launchData == null) ? 0 : launchData.getInt(name); }
	public String getStoredString(String name) { return (launchData == null) ? "" : launchData.getString(name); }
	/**
	 * layout is the id of a FrameLayout in the current content view, and adUnit is a string
	 * resource id that holds the ad unit id.
	 */
	public void addBannerAd(int layout, int adUnit) {
		FrameLayout frame = findViewById(layout);
		AdView adView = new AdView(this);
		adView.setAdUnitId(getString(adUnit));
		frame.addView(adView);
		loadBanner(adView);
	}
	/**
	 * Before onCreate these calls do nothing, and the reads return null or defaultValue.
	 */
	public void storeDate(String name, Date value) { if (dateStore != null) dateStore.putDate(name, value); }
	public Date getStoredDate(String name) { return (dateStore == null) ? null : dateStore.getDate(name, null); }
	public void storeStringArray(String name, Date date, String[] value) { if (stringStore != null) stringStore.putStringArrayForDate(name, date, value); }
	/**
	 * defaultValue is used only when the store is missing. Otherwise the store's own result is
	 * returned as it is.
	 */
	public String[] getStoredStringArray(String name, Date date, String[] defaultValue) { return (stringStore == null) ? defaultValue : stringStore.getStringArrayForDate(name, date); }
	/**
	 * Returns the width in pixels, unlike getAdSize, which works in dp.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}
	/**
	 * Shows an ad only while this activity is resumed and either no ad time is stored or more than
	 * secondsBack seconds have passed since it. Returns whether an ad was attempted. When none is
	 * shown, the callback gets 0 and then 1 about 100 ms apart. Otherwise 1 arrives later from
	 * onAdFailed or onAdDismissed, or at once from onAdFailed when no interstitial was requested.
	 * callback must not be null.
	 */
	public boolean tryShowInterstitial(ResultCallback callback, int secondsBack) {
		this.callback = callback;
		boolean showAd = false;
		if (foreground) {
			Date nextAdTime = getStoredDate("ROAD_INTERSTITIALAD");
			// Whole seconds, because the division truncates. With secondsBack 60, an ad stored
			// 60.9 s ago gives 60 and is skipped, while one stored 61 s ago gives 61 and is shown.
			if (nextAdTime == null || secondsBack < (DateUtils.millisSince(nextAdTime) / 1000)) {
				showAd = true;
			}
		}

		if (showAd) {
			showProgress(this);
			if (interstitial != null)
				interstitial.show();
			else
				onAdFailed();
			// Recorded even after the direct onAdFailed call, so the waiting interval restarts on
			// every attempt.
			storeDate("ROAD_INTERSTITIALAD", new Date());
		}
		else {
			callback.onResult(0);
			try {
				// Blocks the calling thread for 100 ms between the two results.
				Thread.sleep(100);
			}
			catch (InterruptedException e) { e.printStackTrace(); }
			callback.onResult(1);
		}
		return showAd;
	}
	/**
	 * Also called directly by tryShowInterstitial when no manager exists yet, after the progress
	 * dialog has been shown.
	 */
	@Override
	public void onAdFailed() {
		dismissProgress();
		if (callback != null) callback.onResult(1);
	}
	@Override
	public void onAdDismissed() {
		dismissProgress();
		callback.onResult(1);
	}
	/**
	 * action is passed to onExitDialogButton when the single button is pressed.
	 */
	public void showAlertDialog(String title, String message, String button, int action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button, (dialog, which) -> onExitDialogButton(action, dialog, which));
		builder.show();
	}
	/**
	 * The dialog is built once and reused. dismissProgress clears the field, so the next call
	 * builds a new dialog.
	 */
	public void showProgress(Context context) {
		if (progressDialog == null) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundColor(Color.TRANSPARENT);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyle);
			progress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);
			linearLayout.addView(progress);
			progressDialog = new Dialog(this);
			// The window feature has to be requested before setContentView, which is why this
			// comes first.
			progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setContentView(linearLayout);
			// Not cancelable, so the back key cannot close it; only dismissProgress can.
			progressDialog.setCancelable(false);
		}

		progressDialog.show();
	}
	/**
	 * Dismissing a dialog whose window is already detached can throw, and that is caught and
	 * logged. finally clears the field in every case, so the next showProgress always starts
	 * fresh.
	 */
	public void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (IllegalArgumentException e) {
			Logger.error("Handle or log or ignore");
		}
		catch (Exception e) {
			Logger.error("Handle or log or ignore");
		}
		finally {
			progressDialog = null;
		}
	}
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info();
		launchDialog = new Dialog(this);
		launchDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		launchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		rootLayout = new LinearLayout(this);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyle);
		progress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);
		rootLayout.addView(progress);
		// One stream at a time, on the music audio stream.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Both stores are keyed by the package name.
		dateStore = new PrefsStore(this, getPackageName());
		stringStore = new DatedPrefsStore(this, getPackageName());
		timer = new RepeatingTimer(this, 0);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before any content view is set, since window features cannot be requested
		// after that.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		outgoingData = new ActivityData(this.getClass());
		// Null when the intent has no such extra, as for an activity not opened through
		// openActivityWithData. The read methods then return 0 or "".
		launchData = (ActivityData) getIntent().getSerializableExtra("ActivityData");
	}
	@Override public void onDestroy() {
		super.onDestroy();
		Logger.info();
		launchDialog.dismiss();
		timer.cancel();

		// The sound pool is released on a new thread, off the main thread.
		new Thread(this::releaseSoundPool).start();
	}
	@Override protected void onPause() {
		super.onPause();
		foreground = false;
	}
	@Override protected void onResume() {
		super.onResume();
		foreground = true;
	}
	/**
	 * Passes along whatever storeInt and storeString put into outgoingData.
	 */
	public void openActivity(Class<?> activity) {
		openActivityWithData(activity, outgoingData);
	}
	public void openActivityWithData(Class<?> activity, ActivityData data) {
		Intent execIntent = new Intent(this, activity);
		// The key must match the one onCreate reads.
		execIntent.putExtra("ActivityData", data);
		startActivity(execIntent);
		finish();
	}
	public String getStringResource(int res) {
		return getResources().getString(res);
	}
	/**
	 * Creates a new ReviewManager on each call and stores it for launchReviewFlow. The result
	 * arrives asynchronously in onReviewRequestComplete.
	 */
	public void requestReview() {
		reviewManager = ReviewManagerFactory.create(this);
		Logger.debug("Requesting Review flow.");
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(task -> onReviewRequestComplete(task));
	}
}
