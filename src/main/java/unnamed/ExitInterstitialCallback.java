/*
 * Handles the result of loading the exit interstitial. On load it hides the progress dialog, marks
 * the exit ad as shown and shows the ad; dismissal, a show failure or a load failure opens
 * ExitActivity. AdsUtils.exitAdShown stays true only when a loaded ad was shown with no show
 * failure.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.Ads.ExitActivity;
import videomedia.weddingphotovideo.Ads.StartPage;

/**
 * The exit ad of the home screen's back press. Every way out ends in ExitActivity: after the ad
 * is dismissed, when it cannot be shown, or when none loads.
 */
public class ExitInterstitialCallback extends InterstitialAdLoadCallback {
    private final StartPage startPage;
    private final ProgressDialog progressDialog;
    private final Activity activity;

    public ExitInterstitialCallback(StartPage startPage, ProgressDialog progressDialog, Activity activity) {
        this.startPage = startPage;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The callback is set before show so that this ad's dismissal or show failure is caught.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                openExit();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Cleared again, because it was set to true just before show.
                AdsUtils.exitAdShown = false;
                openExit();
            }
        });
        progressDialog.dismiss();
        AdsUtils.exitAdShown = true;
        interstitialAd.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        progressDialog.dismiss();
        AdsUtils.exitAdShown = false;
        openExit();
    }

    private void openExit() {
        // Started from the start page, with the activity as the intent's context.
        startPage.startActivity(new Intent(activity, ExitActivity.class));
    }
}
