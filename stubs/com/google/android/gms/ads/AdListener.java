// Stand-in for the Google Mobile Ads SDK (see README, "Stand-ins"): no ad is ever served.
package com.google.android.gms.ads;

/** Events of a banner or native ad load; each does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
