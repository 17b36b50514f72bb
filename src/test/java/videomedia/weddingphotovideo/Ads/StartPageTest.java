/*
 * Robolectric tests of StartPage, the home screen, driven through its buttons, back key,
 * permission results and connectivity. Two shadows replace the network: ConfigServer builds Volley
 * queues whose every request gets the reply set by the test, and PlayUpdates hands out the
 * FakeAppUpdateManager made in setUp; the instrumented packages let Robolectric swap those non-SDK
 * classes. Static AdsUtils state is reset before each test, and the helpers start the screen, read
 * the next launched activity, click past the 800 ms debounce and wait for the config reply.
 */
package videomedia.weddingphotovideo.Ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import unnamed.AppStorage;
import unnamed.MarshmallowPermission;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingMyCreationActivity;
import videomedia.weddingphotovideo.helper.MyApplication;

/** The home screen. Its config server and the Play Store's update service are played here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartPageTest.ConfigServer.class, StartPageTest.PlayUpdates.class},
        instrumentedPackages = {"com.android.volley.toolbox", "com.google.android.play.core.appupdate"})
public class StartPageTest {
    /** Volley's queue, with a network that answers every request with {@link #reply} (none: offline). */
    @Implements(value = Volley.class, isInAndroidSdk = false)
    public static class ConfigServer {
        /**
         * null makes every request fail as if there were no connection.
         */
        static String reply;

        @Implementation
        protected static RequestQueue newRequestQueue(Context context) {
            // The network lambda answers every request the same way, whatever its URL or method.
            RequestQueue queue = new RequestQueue(new NoCache(), request -> {
                if (reply == null) {
                    throw new NoConnectionError();
                }
                // The one-argument NetworkResponse carries the reply bytes with status 200.
                return new NetworkResponse(reply.getBytes(StandardCharsets.UTF_8));
            });
            // Starting the queue runs its dispatchers on background threads, so replies reach the
            // main looper only later; awaitConfig waits for them.
            queue.start();
            return queue;
        }
    }

    @Implements(value = AppUpdateManagerFactory.class, isInAndroidSdk = false)
    public static class PlayUpdates {
        static FakeAppUpdateManager manager;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            // Each test gets the fresh manager made in setUp.
            return manager;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void setUp() {
        PlayUpdates.manager = new FakeAppUpdateManager(app);
        ConfigServer.reply = null;
        // These AdsUtils fields are static; resetting them keeps a config loaded in one test from
        // leaking into the next.
        AdsUtils.configLoaded = false;
        AdsUtils.interstitialEnabled = false;
        AdsUtils.exitAdUnitId = "";
        AdsUtils.adsSwitch = "on";
    }

    private StartPage start() {
        StartPage startPage = Robolectric.buildActivity(StartPage.class).setup().get();
        // Idling runs the work the screen posted to the main looper while starting.
        shadowOf(getMainLooper()).idle();
        return startPage;
    }

    private static String next(StartPage startPage) {
        Intent intent = shadowOf(startPage).getNextStartedActivity();
        // Explicit intents give the target class name and implicit ones their data string, so a
        // store or web link compares as a string; each call consumes one started activity.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private static void tap(StartPage startPage, int id) {
        // Moving the clock 800 ms first lets the click pass the screen's debounce.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        startPage.findViewById(id).performClick();
    }

    private static void awaitConfig() throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s: the sleep lets Volley's threads answer and the
        // idle delivers the response on the main looper.
        for (int i = 0; i < 250 && !AdsUtils.configLoaded; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void firstRunAsksForStorageAndLaterRunsLoadMedia() throws Exception {
        // A file in the sticker temp folder, to check that starting the screen deletes it.
        File temp = new File(AppStorage.appDirectory, ".StickerTemp/sticker.png");
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());
        MyApplication.albumCache = null;

        StartPage first = start();
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        // With no storage permission yet, the first start asks for it with request code 1 and
        // leaves the album cache empty.
        assertEquals(1, request.requestCode);
        assertArrayEquals(MarshmallowPermission.PERMISSIONS, request.requestedPermissions);
        assertNull(MyApplication.albumCache);
        assertFalse(temp.exists());
        // Two results of 0, PERMISSION_GRANTED, make the screen load the album cache.
        first.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0});
        assertNotNull(MyApplication.albumCache);

        MyApplication.albumCache = null;
        StartPage later = start();
        // A second start asks for nothing and fills the album cache at once.
        assertNull(shadowOf(later).getLastRequestedPermission());
        assertNotNull(MyApplication.albumCache);
    }

    @Test
    public void startAndCreationOpenTheirScreensOnlyWithStorage() {
        StartPage startPage = start();
        tap(startPage, R.id.start);
        // Without storage, start opens nothing and asks for the permissions under a request code
        // other than 1.
        assertNull(next(startPage));
        ShadowActivity.PermissionsRequest request = shadowOf(startPage).getLastRequestedPermission();
        assertNotEquals(1, request.requestCode);
        assertArrayEquals(MarshmallowPermission.PERMISSIONS, request.requestedPermissions);

        shadowOf(app).grantPermissions(MarshmallowPermission.PERMISSIONS);
        MyApplication.isEditMode = true;
        tap(startPage, R.id.start);
        // With permissions granted the image selection screen opens and edit mode is switched off.
        assertEquals(WeddingImageSelectionActivity.class.getName(), next(startPage));
        assertFalse(MyApplication.isEditMode);
        // the two buttons share the 800 ms debounce
        startPage.findViewById(R.id.creation).performClick();
        assertNull(next(startPage));
        tap(startPage, R.id.creation);
        assertEquals(WeddingMyCreationActivity.class.getName(), next(startPage));
    }

    @Test
    public void rateOpensTheStoreAppElseItsWebPage() {
        StartPage startPage = start();
        // checkActivities makes startActivity fail for intents no activity resolves, so only a
        // resolvable link opens.
        shadowOf(app).checkActivities(true);
        String store = "market://details?id=" + app.getPackageName();
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "store";
        handler.activityInfo.name = "store.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), handler);
        tap(startPage, R.id.rate);
        // Only the web page resolves yet, so the screen falls back to it.
        assertEquals(web, next(startPage));

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), handler);
        tap(startPage, R.id.rate);
        // Once the store link resolves it is used first.
        assertEquals(store, next(startPage));

        shadowOf(cm).setActiveNetworkInfo(null);
        tap(startPage, R.id.rate);
        assertNull(next(startPage));
        // Offline, nothing opens and a toast reports the missing connection.
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyOpensOnlyOnline() {
        StartPage startPage = start();
        tap(startPage, R.id.privacy_policy);
        // Online, the policy page opens as an implicit view intent, so next returns its link.
        assertEquals("https://privacy.example/policy", next(startPage));
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(startPage, R.id.privacy_policy);
        assertNull(next(startPage));
    }

    @Test
    public void settingsOpens() {
        StartPage startPage = start();
        tap(startPage, R.id.setting);
        assertEquals(SettingActivity.class.getName(), next(startPage));
    }

    @Test
    public void backOpensExitDirectlyOrAfterTheExitAd() {
        StartPage startPage = start();
        startPage.onBackPressed();
        // With no exit ad id the exit screen opens at once.
        assertEquals(ExitActivity.class.getName(), next(startPage));

        // With an exit ad id and the switch on, a loading dialog shows while the ad loads and the
        // exit screen waits.
        AdsUtils.exitAdUnitId = "back";
        AdsUtils.adsSwitch = "On";
        startPage.onBackPressed();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNull(next(startPage));
        shadowOf(getMainLooper()).idle();
        assertFalse(loading.isShowing());
        // After the load result is delivered the dialog closes and the exit screen opens.
        assertEquals(ExitActivity.class.getName(), next(startPage));

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.exit_no).performClick();
        // Both exit buttons finish the exit screen.
        assertTrue(exit.isFinishing());
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.exit_yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void offlineStartShowsTheDialogUntilBackOnline() throws Exception {
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        StartPage startPage = start();
        // Started offline, the screen shows its internet dialog, and the retry view keeps it open
        // while still offline.
        assertTrue(startPage.internetDialog.isShowing());
        startPage.internetDialog.findViewById(R.id.img_views).performClick();
        assertTrue(startPage.internetDialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        ConfigServer.reply = "{\"ads_status\":\"off\",\"ads_second\":10,\"data\":{}}";
        startPage.internetDialog.findViewById(R.id.img_views).performClick();
        // Back online, retry closes the dialog and loads the config.
        assertFalse(startPage.internetDialog.isShowing());
        awaitConfig();
        assertTrue(AdsUtils.configLoaded);

        // the connectivity broadcast closes it too
        shadowOf(cm).setActiveNetworkInfo(null);
        StartPage other = start();
        Dialog dialog = other.internetDialog;
        // on a device without a mobile radio, a broadcast while Wi-Fi is down changes nothing
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        // With connected Wi-Fi info the same broadcast closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void configReplySetsTheAdFieldsAndRedirectOrOffBlankThem() throws Exception {
        AdsUtils.fallbackInterstitialAdUnitId = "kept";
        ConfigServer.reply = "{\"ads_status\":\"on\",\"ads_second\":20,\"data\":{\"ads_click\":5,"
                + "\"ads_first_click_interstitial\":2,\"dialog\":\"off\",\"google_interstitial\":\"i1\","
                + "\"google_interstitial_fail\":\"\",\"google_banner\":\"b1\",\"google_native\":\"n1\","
                + "\"google_native_banner\":\"nb1\",\"google_interstitial_back\":\"back1\",\"native_bg_color\":\"#000000\"}}";
        StartPage startPage = start();
        awaitConfig();
        // ads_status on enables interstitials, ads_second sets the interval, and ads_click 5 with
        // ads_first_click_interstitial 2 give minClicksBeforeAd 5 and clickCount 3.
        assertTrue(AdsUtils.interstitialEnabled);
        assertEquals(20, AdsUtils.adIntervalSeconds);
        assertEquals(5, AdsUtils.minClicksBeforeAd);
        assertEquals(3, AdsUtils.clickCount);
        // The dialog entry lands in adsSwitch.
        assertEquals("off", AdsUtils.adsSwitch);
        assertEquals("i1", AdsUtils.interstitialAdUnitId);
        // An empty google_interstitial_fail leaves the fallback id as it was.
        assertEquals("kept", AdsUtils.fallbackInterstitialAdUnitId);
        assertEquals("b1", AdsUtils.bannerAdUnitId);
        assertEquals("n1", AdsUtils.bigNativeAdUnitId);
        assertEquals("nb1", AdsUtils.smallNativeAdUnitId);
        assertEquals("back1", AdsUtils.exitAdUnitId);
        assertEquals("#000000", AdsUtils.backgroundColor);

        // a reply without "data" is dropped whole and may be asked for again
        AdsUtils.configLoaded = false;
        ConfigServer.reply = "{\"ads_status\":\"on\",\"ads_second\":5}";
        startPage.loadAdsConfig(startPage);
        // With no data object nothing is applied and configLoaded stays false, so a fixed 500 ms
        // wait is used; awaitConfig would poll its full 5 s.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertFalse(AdsUtils.configLoaded);

        ConfigServer.reply = "{\"ads_status\":\"off\",\"ads_second\":20,\"data\":{}}";
        startPage.loadAdsConfig(startPage);
        awaitConfig();
        // ads_status off blanks the unit ids even though data is present.
        assertEquals("", AdsUtils.bannerAdUnitId);
        assertEquals("", AdsUtils.interstitialAdUnitId);

        AdsUtils.configLoaded = false;
        AdsUtils.bannerAdUnitId = "b1";
        ConfigServer.reply = "{\"ads_status\":\"on\",\"ads_second\":20,\"data\":{\"redirect\":\"other.app\"}}";
        startPage.loadAdsConfig(startPage);
        awaitConfig();
        // A redirect also blanks the ids, opens the named package's store page over https and
        // finishes the screen.
        assertEquals("", AdsUtils.bannerAdUnitId);
        assertEquals("https://play.google.com/store/apps/details?id=other.app", next(startPage));
        assertTrue(startPage.isFinishing());
    }

    @Test
    public void availableUpdateDownloadsThenInstallFromTheSnackbar() {
        FakeAppUpdateManager manager = PlayUpdates.manager;
        // An update with version code 2 is on offer, so the start shows the confirmation dialog.
        manager.setUpdateAvailable(2);
        StartPage startPage = start();
        assertTrue(manager.isConfirmationDialogVisible());
        manager.userAcceptsUpdate();
        manager.downloadStarts();
        manager.downloadCompletes();
        // Idling delivers the downloaded state, after which the screen shows a snackbar with an
        // install action.
        shadowOf(getMainLooper()).idle();
        View install = startPage.findViewById(com.google.android.material.R.id.snackbar_action);
        // an update downloaded before the screen opened is offered at once
        StartPage later = start();
        // The later screen finds the finished download and shows the install action without asking
        // for confirmation again.
        assertNotNull(later.findViewById(com.google.android.material.R.id.snackbar_action));
        assertFalse(manager.isConfirmationDialogVisible());

        install.performClick();
        // The install action completes the update, which the fake shows as its install splash
        // screen.
        assertTrue(manager.isInstallSplashScreenVisible());
    }
}
