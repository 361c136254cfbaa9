/*
 * Loads a single interstitial ad, shows it, and reports the outcome through Callback. Call load
 * first and call show only after the asynchronous load has finished. The interstitialAd field is
 * shared by the load callbacks, the content callbacks and show. It is set when a load succeeds and
 * cleared when a load fails or the ad is dismissed or fails to show. A show request made with no
 * ad ready is reported as a failure.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    private Activity activity;
    private Callback listener;
    private String adUnitId;
    /**
     * Null whenever no loaded ad is waiting, and show checks this field before showing anything.
     */
    private InterstitialAd interstitialAd;

    public InterstitialAdManager(Activity activity, Callback listener, String adUnitId) {
        this.activity = activity;
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    public void load() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Log the error
                Logger.debug(String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
                // Clearing this keeps a later show call from reusing an earlier ad.
                interstitialAd = null;
                listener.onAdFailed();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Logger.debug("onAdLoaded");
                interstitialAd = ad;
                // The content callback is attached before the ad is stored for show, so its
                // dismiss and failure events reach the listener.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Code to be executed when the interstitial ad is dismissed.
                        Logger.debug("The ad was dismissed.");
                        // A shown ad is used once and then dropped, so load must be called again
                        // before the next show.
                        interstitialAd = null;
                        listener.onAdDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Logger.debug("The ad failed to show.");
                        interstitialAd = null;
                        listener.onAdFailed();
                    }

                    // Being shown ends nothing, so the listener is called only on dismiss or
                    // failure.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Logger.debug("The ad was shown.");
                    }
                });
            }
        });
    }

    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            Logger.debug("The interstitial ad wasn't ready yet.");
            // The listener hears the same onAdFailed whether the ad is missing, failed to load or
            // failed to show.
            listener.onAdFailed();
        }
    }

    public interface Callback {
        public void onAdFailed();
        public void onAdDismissed();
    }
}
