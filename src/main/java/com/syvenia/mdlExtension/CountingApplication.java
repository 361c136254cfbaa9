/*
 * Application that counts app launches and tracks whether any activity is visible. onCreate
 * registers ForegroundTracker, makes this object available through getInstance, and increments a
 * launch counter stored in SharedPreferences. state moves between the AppState values as
 * activities start and stop.
 */
package com.syvenia.mdlExtension;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.ads.Logger;
import app.core.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountingApplication extends BaseApplication {
	/**
	 * Set in onCreate, so getInstance returns null before that.
	 */
	private static CountingApplication instance;
	private AppState state;
	private Map<String, List<Bitmap>> animations = new HashMap<>();
	private Map<String, Bitmap> atlases = new HashMap<>();
	private int launchCount;
	public enum AppState {
		BACKGROUND,
		RETURNED_TO_FOREGROUND,
		FOREGROUND
	}
	public CountingApplication() {
		state = AppState.FOREGROUND;
		launchCount = 0;
	}
	public static CountingApplication getInstance() { return instance; }
	public int getLaunchCount() { return launchCount; }

	@Override public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ForegroundTracker());
		instance = this;
		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		launchCount = prefs.getInt("COUNT_EXECUTE", 0);
		// A stored negative value, or Integer.MAX_VALUE, resets the count to 0, so the increment
		// never overflows. For example, a stored 4 becomes 5.
		if (launchCount >= 0 && launchCount < Integer.MAX_VALUE)
			++launchCount;
		else
			launchCount = 0;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("COUNT_EXECUTE", launchCount);
		// apply writes in the background and does not report failure.
		editor.apply();
	}
	public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
		private int startedCount = 0;

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

		@Override
		public void onActivityStarted(Activity activity) {
			Logger.debug();
			++startedCount;
			// Going from zero started activities to one marks a return to the foreground, and this
			// happens on the very first start as well, because the count begins at 0. Each further
			// start marks plain foreground.
			if (startedCount == 1) {
				state = AppState.RETURNED_TO_FOREGROUND;
			} else if(startedCount > 1) {
				state = AppState.FOREGROUND;
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {}

		@Override
		public void onActivityPaused(Activity activity) {}

		/**
		 * Only when the last started activity stops does the app count as in the background.
		 */
		@Override
		public void onActivityStopped(Activity activity) {
			--startedCount;
			if (startedCount == 0) {
				state = AppState.BACKGROUND;
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

		@Override
		public void onActivityDestroyed(Activity activity) {}
	}
}
