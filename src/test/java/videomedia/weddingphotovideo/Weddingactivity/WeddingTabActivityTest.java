package videomedia.weddingphotovideo.Weddingactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TabListStore;
import videomedia.weddingphotovideo.VolleyReply;

@RunWith(RobolectricTestRunner.class)
public class WeddingTabActivityTest {

    private static String tab(int id, String name) {
        return "{\"tab_id\":\"" + id + "\",\"tab_name\":\"" + name + "\",\"status\":\"1\","
                + "\"banner_package\":\"com.example.banner" + id + "\",\"banner_app_name\":\"" + name + " app\","
                + "\"banner_image\":\"https://www.moreapps.example/banner" + id + ".png\",\"categories\":[{\"tab_id\":\""
                + id + "\",\"tabcategory_id\":\"1\",\"tabcategory_name\":\"Top\",\"orientation\":\"grid\",\"app_data\":"
                + "[{\"appName\":\"App " + id + "\",\"appUrl\":\"com.example.app" + id + "\",\"appImage\":\"x.png\"}]}]}";
    }

    /** Opens the screen, then the device comes online and the receiver fetches the list. */
    private static WeddingTabActivity openOnline(String reply) {
        VolleyReply.toAppService(reply);
        WeddingTabActivity activity = Robolectric.buildActivity(WeddingTabActivity.class).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return activity;
    }

    @Test
    public void eachTabListGetsItsTabAndBanner() {
        WeddingTabActivity activity = openOnline("[" + tab(1, "Love") + "," + tab(2, "Family") + "]");
        VolleyReply.await(() -> activity.tabLayout.getTabCount() == 2);
        assertEquals("Family", activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals("App 2", TabListStore.tabLists.get(1).getCategories().get(0).getApp_data().get(0).getAppName());
        assertEquals(2, activity.customViewPager.getAdapter().getCount());

        // selecting a tab brings its banner; a tap on the banner opens its package's store page
        activity.tabLayout.getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, activity.customViewPager.getCurrentItem());
        activity.secondPagerAdapter.getItem(1).getView().performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.banner2"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void anEmptyOrUnreadableListFinishesTheScreen() {
        for (String reply : new String[]{"[]", "{\"tabs\":"}) {
            WeddingTabActivity activity = openOnline(reply);
            VolleyReply.await(activity::isFinishing);
            assertTrue(TabListStore.tabLists.isEmpty());
        }
    }
}
