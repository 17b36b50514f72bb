/*
 * Exercises the Splash launcher activity: its three-page pager, the share buttons that either wrap
 * an ACTION_SEND in a chooser or toast that the target app is missing, and the back button, which
 * behaves differently with and without a network. The offline test also follows the gm preference
 * across launches: an offline launch leaves it at 0, and the next online launch sets it to 1.
 */
package videomedia.weddingphotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import videomedia.weddingphotovideo.Ads.ExitActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * One row per app button: its view id, the package the send intent must target, and the toast
     * shown while that package is not installed.
     */
    private static final Object[][] APPS = {
            {R.id.img_facebook, "com.facebook.katana", "Facebook not Installed"},
            {R.id.img_twitter, "com.twitter.android", "twitter not Installed"},
            {R.id.img_wtsapp, "com.whatsapp", "WhatsApp not Installed"}};

    @Test
    public void opensWithItsPagerAndEachShareButtonSharesOrSaysTheAppIsMissing() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue("the first page shows", pager.getChildCount() > 0);

        // Each button is clicked twice. With the package absent it toasts and starts nothing;
        // after the shadow PackageManager installs the package, the click starts a chooser whose
        // EXTRA_INTENT is the send intent addressed to that package.
        for (Object[] app : APPS) {
            splash.findViewById((Integer) app[0]).performClick();
            assertEquals(app[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(splash).getNextStartedActivity());
            PackageInfo installed = new PackageInfo();
            installed.packageName = (String) app[1];
            shadowOf(splash.getPackageManager()).installPackage(installed);
            splash.findViewById((Integer) app[0]).performClick();
            Intent send = shadowOf(splash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(app[1], send.getPackage());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConstants.shareLink));
        }
        splash.findViewById(R.id.img_share).performClick();
        Intent send = shadowOf(splash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConstants.shareLink));

        // Robolectric reports an active network by default, so back opens ExitActivity and Splash
        // keeps running.
        splash.onBackPressed(); // online: the exit screen
        assertEquals(ExitActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineItRegistersLaterSharesNothingAndBackNeedsTwoPressesWithinTwoSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same test can restore the network for its last launch.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("0", gm(context)); // the registration waits for a launch that is online
        splash.findViewById(R.id.img_share).performClick();
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());

        splash.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After exactly 2 s the next press does not finish, so it opens a new two-press window;
        // the third press, made at once, finishes and starts no ExitActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        splash.onBackPressed();
        assertFalse("the first press was more than 2 s ago", splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(manager).setActiveNetworkInfo(network);
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals("1", gm(context)); // the post has started: it is not sent again, though it fails here
    }

    private static String gm(Context context) {
        // The default "" tells an unset key apart from the "0" that the offline launch writes.
        return context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getString("gm", "");
    }
}
