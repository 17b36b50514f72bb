package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import videomedia.weddingphotovideo.Ads.AdsUtils;

/**
 * Shows a native ad that AdsUtils' loaders deliver: hides the loader, puts the ad view in the
 * container, binds the ad and keeps it for the next screen. Each call site passes its own number:
 * 2 and 5 are the big ad (bound with its media view, kept in bigNativeAd), 0, 1, 3 and 4 the
 * small and medium ones (kept in smallNativeAd).
 */
public class NativeAdLoadedHandler implements NativeAd.OnNativeAdLoadedListener {
    private final RelativeLayout nativeLoader;
    private final FrameLayout nativeContainer;
    private final NativeAdView adView;
    private final int which;

    public NativeAdLoadedHandler(RelativeLayout nativeLoader, FrameLayout nativeContainer, Activity context, NativeAdView adView, int which) {
        this.nativeLoader = nativeLoader;
        this.nativeContainer = nativeContainer;
        this.adView = adView;
        this.which = which;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        nativeLoader.setVisibility(View.GONE);
        nativeContainer.removeAllViews();
        nativeContainer.addView(adView);
        if (which == 2 || which == 5) {
            AdsUtils.bigNativeAd = nativeAd;
            AdsUtils.populateMediaNativeAdView(nativeAd, adView);
        } else {
            AdsUtils.smallNativeAd = nativeAd;
            AdsUtils.populateNativeAdView(nativeAd, adView);
        }
    }
}
