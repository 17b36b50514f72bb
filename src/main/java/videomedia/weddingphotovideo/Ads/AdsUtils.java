/*
 * Keeps ad unit ids, colours, click and time throttles, and the loaded ads in public static fields
 * shared by every activity. Helper methods use these fields to load and show interstitial, banner
 * and native ads through the Google Mobile Ads SDK, and they read the fields at call time, so
 * values set elsewhere must be in place before a load starts. showInterstitialAd counts clicks.
 * Depending on adsSwitch, it either loads an interstitial for that click or shows the one
 * loadInterstitialAd has preloaded, and then runs the caller's InterClick. Native requests go from
 * loadNativeAd to loadNativeAdWithFallback (primary ids) and, if that has no id or fails, to
 * loadNativeAdOnline (alternate ids). A cached bigNativeAd or smallNativeAd is shown at once and
 * then refilled by loadBigNativeAd or loadSmallNativeAd.
 */
package videomedia.weddingphotovideo.Ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import unnamed.AdItem;
import unnamed.BannerAdListener;
import unnamed.NativeAdLoadedHandler;

import videomedia.weddingphotovideo.R;

public class
AdsUtils {

    public static ArrayList<AdItem> adList = new ArrayList<>();
    /**
     * Ad unit ids start empty. In the native chain an empty id counts as not set:
     * loadNativeAdWithFallback skips to the alternate-id stage, and loadNativeAdOnline does
     * nothing unless a cached ad exists. The interstitial, banner and refill loaders pass their
     * ids to the SDK without that check.
     */
    public static String appOpenAdUnitId = "";
    public static String appOpenFailId = "";
    public static String splashAppOpenId = "";
    public static String rewardedAdUnitId = "";
    public static String splashAdUnitId = "";
    public static String exitAdUnitId = "";
    public static String bigNativeAdUnitId = "";
    public static String bigNativeAdUnitIdAlt = "";

    public static String smallNativeAdUnitId = "";
    public static String smallNativeAdUnitIdAlt = "";
    public static String interstitialAdUnitId = "";
    public static String mediumNativeAdUnitId = "";
    public static String fallbackInterstitialAdUnitId = "";
    public static String bannerAdUnitId = "";
    /**
     * These are parsed with Color.parseColor each time a native view is built. If any of the first
     * three fails to parse, all three fallback colours are applied instead, overwriting any that
     * had already been set.
     */
    public static String cardColor = "#009DF5";
    public static String buttonTextColor = "#ffffff";
    public static String backgroundColor = "#f7f7f7";
    public static String fallbackCardColor = "#009DF5";
    public static String fallbackButtonTextColor = "#ffffff";
    public static String fallbackBackgroundColor = "#f7f7f7";
    public static boolean bannerEnabled = false;
    /**
     * Both interstitial paths need this to be true to show anything. When it is false, every click
     * runs the caller's action straight away.
     */
    public static boolean interstitialEnabled = false;
    /**
     * Set to true just before show(activity) is called. The skip, failure and 'on'-path dismissal
     * branches set it back to false.
     */
    public static boolean interstitialShowing = false;
    public static boolean exitAdShown = false;
    /** Set once StartPage has applied a reply of the ad configuration server. */
    public static boolean configLoaded = false;
    /**
     * clickCount only grows, since nothing in this class resets it, and it is compared with >
     * against minClicksBeforeAd.
     */
    public static int minClicksBeforeAd = 2;
    public static int clickCount = 0;
    public static int firstClickInterstitial = 0;
    public static int maxRetries = 1;
    /**
     * This is the minimum gap, in seconds, between a dismissed interstitial and the next one. It
     * is converted to milliseconds before the comparison.
     */
    public static int adIntervalSeconds = 31;
    /**
     * Exactly "on", "On" or "ON" selects the load-per-click path in showInterstitialAd. Any other
     * value uses the preloaded interstitialAd.
     */
    public static String adsSwitch = "on";
    /**
     * Stamped only in the dismissal callbacks, so the interval counts from when the user closes an
     * ad, not from when it appeared.
     */
    public static long lastAdShownTime = 0;
    /**
     * This is the preloaded ad for the path where adsSwitch is not on. loadInterstitialAd fills
     * it, and showInterstitialAd sets it back to null after the ad is dismissed or fails to show.
     */
    public static InterstitialAd interstitialAd = null;

    /**
     * These are cached native ads. The next request of the matching size shows them at once and
     * then starts a background refill. Medium requests share smallNativeAd with small ones.
     */
    public static NativeAd bigNativeAd;
    public static NativeAd smallNativeAd;
    /**
     * Kept so the refill methods can skip a new load while the previous one is still loading. The
     * fallback-stage loaders are stored in the same fields, so a first-stage load in flight also
     * blocks a refill.
     */
    public static AdLoader bigNativeLoader;
    public static AdLoader smallNativeLoader;


    /**
     * Counts a click and may show an interstitial. Callers put their follow-up action in
     * interClick. It runs after the ad is dismissed or fails to show, or right away when the
     * network check, the throttle or the load fails, or when the app is not started.
     */
    public static void showInterstitialAd(final Activity activity, InterClick interClick) {
        // Counted before any check, so clicks made offline or while interstitials are disabled
        // still move toward the threshold.
        clickCount++;

        // On this path nothing is preloaded: each click that passes the checks waits for a fresh
        // load behind a progress dialog.
        if(adsSwitch.equals("on") || adsSwitch.equals("On") || adsSwitch.equals("ON")){
        if (isNetworkAvailable(activity)) {
            long currentTime = System.currentTimeMillis();
            // With the default of 31 this is 31000 ms. For example, an ad dismissed 20000 ms ago
            // blocks the next one, and one dismissed 40000 ms ago allows it.
            long adIntervalMs = adIntervalSeconds * 1000;
            // All three conditions must hold. With the defaults, the third call is the first that
            // can show an ad (3 > 2), and because lastAdShownTime starts at 0 the time check
            // passes on that first attempt.
            if (interstitialEnabled && clickCount > minClicksBeforeAd && (currentTime - lastAdShownTime) > adIntervalMs) {

                // The dialog covers the wait for the load. Both load callbacks dismiss it, and
                // onAdLoaded does so before show.
                ProgressDialog mProgressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);

                mProgressDialog.setMessage("Loading Ads...");

                mProgressDialog.show();

                // The loaded ad arrives as a parameter that shadows the static interstitialAd, so
                // this path neither reads nor changes the preloaded cache.
                InterstitialAd.load(activity, interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        // The callback is attached before show, so the show, dismiss and failure
                        // events of this ad all reach it.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialShowing = true;
                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                lastAdShownTime = System.currentTimeMillis();
                                Log.e("AdsCount: ", clickCount + "_");
                                interstitialShowing = false;
                                // The caller's action waits until the user closes the ad.
                                interClick.ClickAds();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialShowing = false;
                                interClick.ClickAds();
                                super.onAdFailedToShowFullScreenContent(adError);
                            }
                        });
                        mProgressDialog.dismiss();

                        interstitialShowing = true;
                        interstitialAd.show(activity);

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load still ends the wait: the dialog closes and the action runs
                        // without an ad.
                        mProgressDialog.dismiss();
                        interstitialShowing = false;
                        interClick.ClickAds();
                    }
                });

            }else {
                // The throttle did not pass (disabled, too few clicks or too soon), so the action
                // runs at once and nothing is loaded.
                interstitialShowing = false;
                interClick.ClickAds();
            }
        }
        else {
            // Offline, no load is tried and the action runs at once.
            interstitialShowing = false;
            interClick.ClickAds();
        }
        }else{

                // Preload path: an ad is shown only if loadInterstitialAd has already filled
                // interstitialAd.
                if (isNetworkAvailable(activity)) {
                    long currentTime = System.currentTimeMillis();
                    long adIntervalMs = adIntervalSeconds * 1000;
                    if (interstitialEnabled && clickCount > minClicksBeforeAd && (currentTime - lastAdShownTime) > adIntervalMs) {
                        // interstitialAd is null before the first preload finishes, after both ids
                        // failed to load, and after the previous ad was dismissed or failed to
                        // show.
                        if (interstitialAd != null) {
                            // Only show while the app process is at least started.
                            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                            interstitialShowing = true;
                            interstitialAd.show(activity);
                            } else {
                                // The ad stays for a later click, and the action goes ahead now.
                                interstitialShowing = false;
                                interClick.ClickAds();
                                return;
                            }
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.e("AdsCount: ", clickCount + "_");
                                    lastAdShownTime = System.currentTimeMillis();
                                    // The ad shows only once, so it is dropped before its
                                    // replacement is asked for.
                                    interstitialAd = null;
                                    loadInterstitialAd(activity);
                                    interClick.ClickAds();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // A failed show also discards the ad, so the next click that
                                    // passes the throttle starts a new load.
                                    interstitialAd = null;
                                    interstitialShowing = false;
                                    interClick.ClickAds();
                                }
                            });
                            // Returning here skips interClick.ClickAds(), so on this path the
                            // action runs only from the ad's callbacks.
                            return;

                        } else {
                            // Nothing is cached: a load is started for a later click, and this
                            // click's action goes ahead without an ad.
                            loadInterstitialAd(activity);
                            interstitialShowing = false;
                            interClick.ClickAds();
                        }
                    } else {
                        // The throttle did not pass, so the action runs immediately and the cached
                        // ad, if any, is kept.
                        interstitialShowing = false;
                        interClick.ClickAds();
                    }

                }  else {
                    // Offline, the action runs immediately and no preload is started.
                    interstitialShowing = false;
                    interClick.ClickAds();
                }

        }
    }

    /**
     * Adds a standard-size banner AdView to adContainerView and starts its load. bannerLoader is
     * hidden before the load begins and is also handed to the BannerAdListener that is attached
     * afterwards.
     */
    public static void loadBannerAd(final Activity context, ViewGroup adContainerView, RelativeLayout bannerLoader) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(bannerAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(AdSize.BANNER);
        adContainerView.addView(adView);
        bannerLoader.setVisibility(View.GONE);
        adView.loadAd(adRequest);
        adView.setAdListener(new BannerAdListener(bannerLoader));
    }

    /**
     * Each of "big", "medium" and "small" is passed on unchanged to loadNativeAdWithFallback. Any
     * other type does nothing.
     */
    public static void loadNativeAd(Activity context, FrameLayout nativeContainer, String type, RelativeLayout nativeLoader) {
        if (type.equals("big")) {
            AdsUtils.loadNativeAdWithFallback(context, nativeContainer, type,nativeLoader);
        }
        if (type.equals("medium")) {
            AdsUtils.loadNativeAdWithFallback(context,nativeContainer,type,nativeLoader);
        }
        if (type.equals("small")) {
            AdsUtils.loadNativeAdWithFallback(context, nativeContainer, type,nativeLoader);
        }
    }
    /**
     * This is the second native stage, using the alternate ids: smallNativeAdUnitIdAlt for small
     * and medium, bigNativeAdUnitIdAlt for big. It inflates its own view, so any view inflated by
     * the first stage is dropped. A cached ad is shown instead of loading. With no cached ad and
     * an empty alternate id it does nothing, and if the alternate load fails it has no further
     * stage.
     */
    public static void loadNativeAdOnline(final Activity context, final FrameLayout nativeContainer, final String type, final RelativeLayout nativeLoader) {
        final NativeAdView adView;
        // Any type other than small or medium inflates the big layout. Only "big" then continues
        // past the colour step.
        if(type.equals("small")) {
            adView = (NativeAdView) context.getLayoutInflater().inflate(R.layout.google_native_small_banner, null);
        } else if(type.equals("medium")) {
            adView=(NativeAdView) context.getLayoutInflater().inflate(R.layout.google_meduim,null);
        }
        else{
            adView = (NativeAdView) context.getLayoutInflater().inflate(R.layout.google_native, null);
        }
        final NativeAdView ad_view =  adView.findViewById(R.id.ad_view);

        final Button ad_call_to_action =  adView.findViewById(R.id.ad_call_to_action);
        CardView card =  adView.findViewById(R.id.card);
        // Colours go on the inflated view before any ad is bound, so a cached ad shown below
        // appears already styled.
        try {
            ad_view.setBackgroundColor(Color.parseColor(backgroundColor));
            card.setCardBackgroundColor(Color.parseColor(cardColor));
            ad_call_to_action.setTextColor(Color.parseColor(buttonTextColor));
        } catch (Exception ignored) {
            ad_view.setBackgroundColor(Color.parseColor(fallbackBackgroundColor));
            card.setCardBackgroundColor(Color.parseColor(fallbackCardColor));
            ad_call_to_action.setTextColor(Color.parseColor(fallbackButtonTextColor));
        }
        if(type.equals("small")) {

            if (smallNativeAd == null) {
                if (!smallNativeAdUnitIdAlt.equals("")) {
                    smallNativeLoader = new AdLoader.Builder(context, smallNativeAdUnitIdAlt)
                            .forNativeAd(new NativeAdLoadedHandler(nativeLoader, nativeContainer,context, adView,3))
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // Nothing is left to try: nativeLoader is made visible, and
                                    // the ad view is added but hidden with INVISIBLE, so it keeps
                                    // its space in the container.
                                    nativeLoader.setVisibility(View.VISIBLE);
                                    nativeContainer.removeAllViews();
                                    nativeContainer.addView(adView);
                                    ad_view.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                            })
                            .build();

                    // On success the ad goes to NativeAdLoadedHandler together with this
                    // container, loader and inflated view.
                    smallNativeLoader.loadAd(new AdRequest.Builder().build());

                }
            } else {
                // A cached ad is shown at once and a replacement load is started. The cached
                // reference stays in the static field until the replacement takes its place.
                nativeLoader.setVisibility(View.GONE);
                nativeContainer.removeAllViews();
                nativeContainer.addView(adView);
                AdsUtils.populateNativeAdView(smallNativeAd, adView);
                // reLoad is true, so a refill starts unless a small load is already in progress.
                loadSmallNativeAd(context, true);
            }
        }
        // Medium uses the small ids, cache, loader and populateNativeAdView; only its layout
        // differs.
        if(type.equals("medium")){
            if (smallNativeAd == null) {
                if (!smallNativeAdUnitIdAlt.equals("")) {
                    smallNativeLoader = new AdLoader.Builder(context, smallNativeAdUnitIdAlt)

                            .forNativeAd(new NativeAdLoadedHandler(nativeLoader, nativeContainer,context, adView,4))
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    nativeLoader.setVisibility(View.VISIBLE);
                                    nativeContainer.removeAllViews();
                                    nativeContainer.addView(adView);
                                    ad_view.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdLoaded() {

                                    super.onAdLoaded();
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                            })
                            .build();

                    smallNativeLoader.loadAd(new AdRequest.Builder().build());

                }
            } else {
                nativeLoader.setVisibility(View.GONE);
                nativeContainer.removeAllViews();
                nativeContainer.addView(adView);
                AdsUtils.populateNativeAdView(smallNativeAd, adView);
                loadSmallNativeAd(context, true);
            }
        }
        if(type.equals("big")) {

            if (bigNativeAd == null) {
                if (!bigNativeAdUnitIdAlt.equals("")) {
                    bigNativeLoader = new AdLoader.Builder(context, bigNativeAdUnitIdAlt)
                            .forNativeAd(new NativeAdLoadedHandler(nativeLoader, nativeContainer,context, adView,5))
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    nativeLoader.setVisibility(View.VISIBLE);
                                    nativeContainer.removeAllViews();
                                    nativeContainer.addView(adView);
                                    ad_view.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                            })
                            .build();
                    bigNativeLoader.loadAd(new AdRequest.Builder().build());
                }
            } else {
                nativeLoader.setVisibility(View.GONE);
                nativeContainer.removeAllViews();
                nativeContainer.addView(adView);
                // Big ads are bound with populateMediaNativeAdView, which also fills the media
                // view.
                AdsUtils.populateMediaNativeAdView(bigNativeAd, adView);
                AdsUtils.loadBigNativeAd(context, true);
            }
        }
    }

    /**
     * This is the first native stage, using the primary ids (smallNativeAdUnitId for small and
     * medium, bigNativeAdUnitId for big). An empty primary id goes straight to loadNativeAdOnline.
     * A non-empty id with a cached ad shows that ad and starts a refill. Otherwise a load starts,
     * and its failure clears the cache field and hands the same container and loader to
     * loadNativeAdOnline.
     */
    public static void loadNativeAdWithFallback(final Activity context, final FrameLayout nativeContainer, final String type, final RelativeLayout nativeLoader) {
        final NativeAdView adView;
        if(type.equals("small")) {
            adView = (NativeAdView) context.getLayoutInflater().inflate(R.layout.google_native_small_banner, null);
        } else if(type.equals("medium")) {
            adView=(NativeAdView) context.getLayoutInflater().inflate(R.layout.google_meduim,null);
        }
        else{
            adView = (NativeAdView) context.getLayoutInflater().inflate(R.layout.google_native, null);
        }
        final NativeAdView ad_view =  adView.findViewById(R.id.ad_view);

        final Button ad_call_to_action =  adView.findViewById(R.id.ad_call_to_action);
        CardView card =  adView.findViewById(R.id.card);
        try {
            ad_view.setBackgroundColor(Color.parseColor(backgroundColor));
            card.setCardBackgroundColor(Color.parseColor(cardColor));
            ad_call_to_action.setTextColor(Color.parseColor(buttonTextColor));
        } catch (Exception ignored) {
            ad_view.setBackgroundColor(Color.parseColor(fallbackBackgroundColor));
            card.setCardBackgroundColor(Color.parseColor(fallbackCardColor));
            ad_call_to_action.setTextColor(Color.parseColor(fallbackButtonTextColor));
        }
        if(type.equals("small")) {
            // The empty-id check comes before the cache check. With no primary id, a cached ad is
            // still shown, but through loadNativeAdOnline's cache branch.
            if (!smallNativeAdUnitId.equals("")) {

                if (smallNativeAd == null) {
                    smallNativeLoader = new AdLoader.Builder(context, smallNativeAdUnitId)
                            .forNativeAd(new NativeAdLoadedHandler(nativeLoader, nativeContainer,context, adView,0))
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // Cleared before the second stage so loadNativeAdOnline takes
                                    // its load branch rather than its cache branch.
                                    smallNativeAd=null;
                                    loadNativeAdOnline(context, nativeContainer, type, nativeLoader);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }
                            })
                            .build();

                    smallNativeLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    // The loader view is hidden and the cached ad is bound into a freshly inflated
                    // view that replaces whatever the container held.
                    nativeLoader.setVisibility(View.GONE);
                    nativeContainer.removeAllViews();
                    nativeContainer.addView(adView);
                    AdsUtils.populateNativeAdView(smallNativeAd, adView);
                    loadSmallNativeAd(context, true);
                }
            } else {
                loadNativeAdOnline(context, nativeContainer, type, nativeLoader);
            }
        }
        // This mirrors the small branch with the medium layout.
        if(type.equals("medium")){
            if (!smallNativeAdUnitId.equals("")) {
                if (smallNativeAd == null) {
                    smallNativeLoader = new AdLoader.Builder(context, smallNativeAdUnitId)

                            .forNativeAd(new NativeAdLoadedHandler(nativeLoader, nativeContainer,context, adView,1))
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    smallNativeAd=null;
                                    loadNativeAdOnline(context, nativeContainer, type, nativeLoader);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                            })
                            .build();
                    smallNativeLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    nativeLoader.setVisibility(View.GONE);
                    nativeContainer.removeAllViews();
                    nativeContainer.addView(adView);
                    AdsUtils.populateNativeAdView(smallNativeAd, adView);
                    loadSmallNativeAd(context, true);
                }
            } else {
            loadNativeAdOnline(context, nativeContainer, type, nativeLoader);
        }
        }
        if(type.equals("big")) {

            if (!bigNativeAdUnitId.equals("")) {
                if (bigNativeAd == null) {
                    bigNativeLoader = new AdLoader.Builder(context, bigNativeAdUnitId)
                            .forNativeAd(new NativeAdLoadedHandler(nativeLoader, nativeContainer,context, adView,2))
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // The same hand-over applies here, so the alternate stage
                                    // loads with bigNativeAdUnitIdAlt.
                                    bigNativeAd=null;
                                    loadNativeAdOnline(context, nativeContainer, type, nativeLoader);
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                            })
                            .build();
                    bigNativeLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    nativeLoader.setVisibility(View.GONE);
                    nativeContainer.removeAllViews();
                    nativeContainer.addView(adView);
                    AdsUtils.populateMediaNativeAdView(bigNativeAd, adView);
                    AdsUtils.loadBigNativeAd(context, true);
                }
            } else {
            loadNativeAdOnline(context, nativeContainer, type, nativeLoader);
        }

        }
    }

    /**
     * Refills bigNativeAd in the background from bigNativeAdUnitId. It returns without doing
     * anything while bigNativeLoader is still loading or when reLoad is false. A loaded ad
     * replaces the cached one. A failure clears both the cache and the loader, so the next call
     * builds a fresh loader.
     */
    public static void loadBigNativeAd(Context context, boolean reLoad) {
        if (bigNativeLoader != null) {
            if (bigNativeLoader.isLoading()) {
                return;
            }
        }
        if (reLoad) {
            bigNativeLoader = new AdLoader.Builder(context, bigNativeAdUnitId)
                    .forNativeAd(nativeAd -> {
                // Only the cache is written here; nothing is shown until the next big request
                // reads bigNativeAd.
                bigNativeAd = nativeAd;
            })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            bigNativeAd = null;
                            bigNativeLoader = null;
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }
                    })
                    .build();

            bigNativeLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * This is the small counterpart of loadBigNativeAd, filling smallNativeAd from
     * smallNativeAdUnitId with the same loading guard and the same failure reset. Medium requests
     * use it too.
     */
    public static void loadSmallNativeAd(Context context, boolean reLoad) {
        if (smallNativeLoader != null) {
            if (smallNativeLoader.isLoading()) {
                return;
            }
        }
        if (reLoad) {
            smallNativeLoader = new AdLoader.Builder(context, smallNativeAdUnitId)
                    .forNativeAd(nativeAd -> {
                        smallNativeAd = nativeAd;
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            smallNativeAd = null;
                            smallNativeLoader = null;
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }
                    })
                    .build();

            smallNativeLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Preloads the ad that the non-'on' path of showInterstitialAd shows, and does nothing when
     * offline. It tries interstitialAdUnitId first. On failure it clears interstitialAd and tries
     * fallbackInterstitialAdUnitId once, and if that also fails the field stays null until the
     * next call.
     */
    public static void loadInterstitialAd(final Context context) {
        if (isNetworkAvailable(context)) {
            InterstitialAd.load(context, interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd Ad) {
                    super.onAdLoaded(Ad);
                    interstitialAd = Ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    interstitialAd = null;
                    // The fallback load is started only from inside the primary failure callback,
                    // so the two loads never run at once for one call.
                    InterstitialAd.load(context, fallbackInterstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd Ad) {
                            super.onAdLoaded(Ad);
                            interstitialAd = Ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            interstitialAd = null;
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true when an active network exists and is connected or still connecting, so a link
     * that is still coming up already counts as available.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Binds an ad into a layout that has a MediaView with id ad_media. The method registers the
     * media, headline, body, call-to-action and icon views by id, fills them from the ad, and
     * calls setNativeAd last so the ad is attached to views that are already registered and
     * filled.
     */
    public static void populateMediaNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mv = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mv);
        // Media content is set only when the lookup found a media view to register.
        if (adView.getMediaView() != null) {
            mv.setMediaContent(nativeAd.getMediaContent());
        }
        mv.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView())
                .setText(nativeAd.getCallToAction());

        // The icon is optional in a native ad: without one, the icon view is removed from layout
        // with GONE instead of showing an empty image.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Does the same binding as populateMediaNativeAdView without a media view, for the small and
     * medium layouts. Here the call-to-action is cast to TextView rather than Button.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView gNativeView) {
        gNativeView.setHeadlineView(gNativeView.findViewById(R.id.ad_headline));
        gNativeView.setBodyView(gNativeView.findViewById(R.id.ad_body));
        gNativeView.setCallToActionView(gNativeView.findViewById(R.id.ad_call_to_action));
        gNativeView.setIconView(gNativeView.findViewById(R.id.ad_app_icon));

        ((TextView) gNativeView.getHeadlineView()).setText(nativeAd.getHeadline());


        ((TextView) gNativeView.getBodyView()).setText(nativeAd.getBody());


        ((TextView) gNativeView.getCallToActionView())
                .setText(nativeAd.getCallToAction());


        if (nativeAd.getIcon() == null) {
            gNativeView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) gNativeView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            gNativeView.getIconView().setVisibility(View.VISIBLE);
        }

        gNativeView.setNativeAd(nativeAd);
    }

    /**
     * Carries the follow-up action of a click. showInterstitialAd calls ClickAds from the branch
     * that ends each attempt, whether or not an ad appeared.
     */
    public interface InterClick {
        void ClickAds();
    }

}
