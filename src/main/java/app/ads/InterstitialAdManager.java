package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

/**
 * Holds at most one ad at a time. The field is non-null only between a successful load and its
 * dismissal or failure to show, so each load() serves one show().
 */
public class InterstitialAdManager {
    private Activity activity;
    private Callback listener;
    private String adUnitId;
    private com.google.android.gms.ads.z.a interstitialAd;

    public InterstitialAdManager(Activity activity, Callback listener, String adUnitId) {
        this.activity = activity;
        this.listener = listener;
        this.adUnitId = adUnitId;
    }

    public void load() {
        com.google.android.gms.ads.f adRequest = new com.google.android.gms.ads.f.a().c();
        com.google.android.gms.ads.z.a.a(activity, adUnitId, adRequest, new com.google.android.gms.ads.z.b_2() {
            @SuppressLint("DefaultLocale")
            @Override
            public void a(m loadAdError) {
                // Log the error
                Logger.debug(String.format("domain: %s, code: %d, message: %s", loadAdError.b(), loadAdError.a(), loadAdError.c()));
                // Cleared so a later show() reports failure instead of using a previous ad.
                interstitialAd = null;
                listener.onAdFailed();
            }

            @Override
            public void b(com.google.android.gms.ads.z.a ad) {
                Logger.debug("onAdLoaded");
                interstitialAd = ad;
                interstitialAd.b(new l() {
                    @Override
                    public void a() {
                        // Code to be executed when the interstitial ad is dismissed.
                        Logger.debug("The ad was dismissed.");
                        // A dismissed ad is not reused; call load() again before the next show().
                        interstitialAd = null;
                        listener.onAdDismissed();
                    }

                    @Override
                    public void b(com.google.android.gms.ads.a adError) {
                        // Called when fullscreen content failed to show.
                        Logger.debug("The ad failed to show.");
                        // The listener gets onAdFailed both here and on a load error, so callers
                        // need no separate path.
                        interstitialAd = null;
                        listener.onAdFailed();
                    }

                    @Override
                    public void d() {
                        // Called when fullscreen content is shown.
                        Logger.debug("The ad was shown.");
                    }
                });
            }
        });
    }

    public void show() {
        if (interstitialAd != null) {
            interstitialAd.d(activity);
        } else {
            Logger.debug("The interstitial ad wasn't ready yet.");
            listener.onAdFailed();
        }
    }

    public interface Callback {
        public void onAdFailed();
        public void onAdDismissed();
    }
}
