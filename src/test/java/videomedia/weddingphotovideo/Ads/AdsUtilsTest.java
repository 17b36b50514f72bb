/*
 * Robolectric tests of AdsUtils' interstitial gate, native ad chain and banner, with the unit ids
 * the ad SDK was asked for read back from the log under tag Ads. Each test starts from the static
 * AdsUtils fields set in setUp, calls AdsUtils, then idles the main looper so load results, no
 * fill unless an ad is supplied by hand, arrive before the checks. runs counts how often the gated
 * action ran.
 */
package videomedia.weddingphotovideo.Ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.NativeAdLoadedHandler;
import videomedia.weddingphotovideo.R;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {
    private Activity activity;
    private FrameLayout container;
    private RelativeLayout loader;
    /**
     * An array, so the lambda below can count through a final reference.
     */
    private final int[] runs = {0};
    private final AdsUtils.InterClick action = () -> runs[0]++;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        loader = new RelativeLayout(activity);
        loader.setVisibility(View.GONE);
        // The AdsUtils fields are static and outlive each test, so every one the tests rely on is
        // set again here.
        AdsUtils.adsSwitch = "on";
        AdsUtils.interstitialEnabled = true;
        AdsUtils.clickCount = 0;
        AdsUtils.lastAdShownTime = 0;
        AdsUtils.interstitialAd = null;
        AdsUtils.bigNativeAd = AdsUtils.smallNativeAd = null;
        AdsUtils.interstitialAdUnitId = "inter";
        AdsUtils.fallbackInterstitialAdUnitId = "inter2";
        AdsUtils.bigNativeAdUnitId = "big1";
        AdsUtils.bigNativeAdUnitIdAlt = "big2";
        AdsUtils.smallNativeAdUnitId = "small1";
        AdsUtils.smallNativeAdUnitIdAlt = "small2";
        AdsUtils.backgroundColor = "#f7f7f7";
        AdsUtils.cardColor = "#009DF5";
        // Clearing the log leaves requests() with only this test's loads.
        ShadowLog.clear();
    }

    /** The unit ids that the ad SDK was asked for, in order. */
    private static List<String> requests() {
        List<String> ids = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // Each message under tag Ads is taken as "load " plus a unit id, so "load inter" gives
            // "inter".
            ids.add(item.msg.substring("load ".length()));
        }
        return ids;
    }

    @Test
    public void interstitialGateAlwaysEndsWithTheAction() {
        // the first two clicks are below the minimum: no ad, the action at once
        AdsUtils.showInterstitialAd(activity, action);
        AdsUtils.showInterstitialAd(activity, action);
        assertEquals(2, runs[0]);
        assertTrue(requests().isEmpty());

        // the third loads an ad behind the dialog; the action follows the "no fill"
        AdsUtils.showInterstitialAd(activity, action);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, runs[0]);
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(3, runs[0]);
        // Only the primary id was requested, so this path does not go on to the fallback after no
        // fill.
        assertEquals(List.of("inter"), requests());

        // within the interval, with interstitials off, or offline: no request, the action at once
        AdsUtils.lastAdShownTime = System.currentTimeMillis();
        AdsUtils.showInterstitialAd(activity, action);
        AdsUtils.lastAdShownTime = 0;
        AdsUtils.interstitialEnabled = false;
        AdsUtils.showInterstitialAd(activity, action);
        AdsUtils.interstitialEnabled = true;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how these tests play being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdsUtils.showInterstitialAd(activity, action);
        // Three more calls, each run at once, bring the count from 3 to 6, and the request list
        // still holds one id.
        assertEquals(6, runs[0]);
        assertEquals(List.of("inter"), requests());
    }

    @Test
    public void switchOffUsesThePreloadedInterstitial() {
        AdsUtils.adsSwitch = "off";
        AdsUtils.clickCount = 5;
        // nothing preloaded: the action runs now and a preload tries both ids
        AdsUtils.showInterstitialAd(activity, action);
        assertEquals(1, runs[0]);
        shadowOf(getMainLooper()).idle();
        // The preload tries the primary and then the fallback id, and after both fail no ad is
        // kept.
        assertEquals(List.of("inter", "inter2"), requests());
        assertNull(AdsUtils.interstitialAd);

        // a preloaded ad shows while the app is started; the action waits for its dismissal
        final int[] shown = {0};
        final FullScreenContentCallback[] callback = {null};
        // The stub counts show calls and keeps the callback AdsUtils sets, so the test can dismiss
        // or fail the ad by hand.
        InterstitialAd ad = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback c) {
                callback[0] = c;
            }

            @Override
            public void show(Activity a) {
                shown[0]++;
            }
        };
        AdsUtils.interstitialAd = ad;
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
        AdsUtils.showInterstitialAd(activity, action);
        assertEquals(1, shown[0]);
        assertEquals(1, runs[0]);
        callback[0].onAdDismissedFullScreenContent();
        assertEquals(2, runs[0]);
        // Dismissal both runs the action and stamps lastAdShownTime, which starts the interval.
        assertTrue(AdsUtils.lastAdShownTime > 0);

        // a click before the replacement loads does not show the used ad again: the action runs now
        AdsUtils.lastAdShownTime = 0;
        // lastAdShownTime was put back to 0 just above so the interval does not decide this call;
        // shown stays 1, so the ad was dropped after its dismissal.
        AdsUtils.showInterstitialAd(activity, action);
        assertEquals(1, shown[0]);
        assertEquals(3, runs[0]);

        // an ad that fails to show still lets the action run
        AdsUtils.interstitialAd = ad;
        // Putting the same stub back lets show run again and set a new callback.
        AdsUtils.showInterstitialAd(activity, action);
        // A failure to show, even with a null error, must still release the action.
        callback[0].onAdFailedToShowFullScreenContent(null);
        assertEquals(4, runs[0]);
    }

    @Test
    public void nativeChainTriesPrimaryThenAlternateThenShowsTheLoader() {
        // Each case is a size followed by the primary and alternate ids it should use; medium and
        // small share the small units.
        String[][] cases = {{"big", "big1", "big2"}, {"medium", "small1", "small2"}, {"small", "small1", "small2"}};
        for (String[] c : cases) {
            ShadowLog.clear();
            container.removeAllViews();
            loader.setVisibility(View.GONE);
            AdsUtils.loadNativeAd(activity, container, c[0], loader);
            // The primary is asked for at once, before the looper runs.
            assertEquals(List.of(c[1]), requests());
            shadowOf(getMainLooper()).idle();
            // Its no fill, delivered by idling, moves on to the alternate.
            assertEquals(List.of(c[1], c[2]), requests());
            assertEquals(View.VISIBLE, loader.getVisibility());
            View adView = container.getChildAt(0);
            // Once both fail the placeholder shows and the ad view already in the container is
            // hidden; only the big layout has a media view.
            assertEquals(View.INVISIBLE, adView.getVisibility());
            assertEquals(c[0].equals("big"), adView.findViewById(R.id.ad_media) != null);
        }
    }

    @Test
    public void blankIdsSkipTheirStageAndBadColoursFallBack() {
        // no primary id: straight to the alternate; a colour that does not parse: fallback colours
        AdsUtils.bigNativeAdUnitId = "";
        AdsUtils.backgroundColor = "#000000";
        AdsUtils.cardColor = "";
        AdsUtils.loadNativeAd(activity, container, "big", loader);
        // The blank primary is skipped, so the alternate is the first and only request.
        assertEquals(List.of("big2"), requests());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, loader.getVisibility());
        View adView = container.getChildAt(0);
        // With background "#000000" and an empty card colour, the ad view's background is expected
        // to be #f7f7f7.
        assertEquals(Color.parseColor("#f7f7f7"), ((ColorDrawable) adView.getBackground()).getColor());

        // no id at all: nothing is requested and the container stays as it was
        ShadowLog.clear();
        container.removeAllViews();
        loader.setVisibility(View.GONE);
        AdsUtils.bigNativeAdUnitIdAlt = "";
        AdsUtils.loadNativeAd(activity, container, "big", loader);
        shadowOf(getMainLooper()).idle();
        assertTrue(requests().isEmpty());
        assertEquals(0, container.getChildCount());
        // With both ids blank no view is added and the placeholder keeps its GONE state.
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void loadedNativeAdIsShownKeptAndReused() {
        // A hand-made ad with headline, body and call to action but no icon and no media.
        NativeAd ad = new NativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public Image getIcon() { return null; }
            public MediaContent getMediaContent() { return null; }
        };
        NativeAdView big = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native, null);
        // Built with the big layout and 5 the handler keeps the ad as bigNativeAd; built below
        // with the small layout and 0 it keeps it as smallNativeAd.
        new NativeAdLoadedHandler(loader, container, activity, big, 5).onNativeAdLoaded(ad);
        assertSame(ad, AdsUtils.bigNativeAd);
        assertNull(AdsUtils.smallNativeAd);

        NativeAdView small = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native_small_banner, null);
        loader.setVisibility(View.VISIBLE);
        new NativeAdLoadedHandler(loader, container, activity, small, 0).onNativeAdLoaded(ad);
        assertSame(ad, AdsUtils.smallNativeAd);
        // The loaded ad replaces the placeholder: its view goes into the container, the loader is
        // hidden, the headline is bound and the missing icon's view is GONE.
        assertSame(small, container.getChildAt(0));
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals("Headline", ((TextView) small.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, small.findViewById(R.id.ad_app_icon).getVisibility());

        // the next screen shows the kept ad at once and asks the small unit for a replacement
        FrameLayout next = new FrameLayout(activity);
        AdsUtils.loadNativeAd(activity, next, "small", loader);
        // No idle happens before this check, so the bound view comes from smallNativeAd rather
        // than a new load.
        assertEquals("Install", ((TextView) next.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals(List.of("small1"), requests());
    }

    @Test
    public void bannerIsAddedAndTheLoaderHidden() {
        AdsUtils.bannerAdUnitId = "banner";
        loader.setVisibility(View.VISIBLE);
        AdsUtils.loadBannerAd(activity, container, loader);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, loader.getVisibility());
        // The AdView is added and the loader hidden as soon as the request goes out, before any
        // result.
        assertEquals(List.of("banner"), requests());
        // no fill: the placeholder comes back
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, loader.getVisibility());
    }
}
