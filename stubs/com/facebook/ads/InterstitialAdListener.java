// Stand-in for Audience Network 4.x (see README, "Stand-ins"): no ad is ever served.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
