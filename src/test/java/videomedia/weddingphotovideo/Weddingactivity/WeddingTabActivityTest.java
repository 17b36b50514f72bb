/*
 * Robolectric tests for the tab screen that lists other apps. Tab JSON is built by string
 * concatenation: each tab has a banner and two categories, "Top" laid out horizontally and "New"
 * as a grid. The JSON is queued as the reply from VolleyReply, the activity is built, and a
 * connectivity broadcast makes it fetch. The tests wait with VolleyReply.await until a condition
 * holds. They then check the tab layout, both pagers, the static TabListStore and the intents that
 * clicks start. An empty list and a truncated reply must each leave the store empty and finish the
 * screen.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TabListStore;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.VolleyReply;

@RunWith(RobolectricTestRunner.class)
public class WeddingTabActivityTest {

    /** A tab whose "Top" apps stand in a row and whose "New" apps in a grid. */
    private static String tab(int id, String name) {
        // Every value is sent as a string. The banner package comes from the id, so tab 2 gives
        // com.example.banner2, which the banner click checks.
        return "{\"tab_id\":\"" + id + "\",\"tab_name\":\"" + name + "\",\"status\":\"1\","
                + "\"banner_package\":\"com.example.banner" + id + "\",\"banner_app_name\":\"" + name + " app\","
                + "\"banner_image\":\"https://www.moreapps.example/banner" + id + ".png\",\"categories\":["
                + category(id, "Top", "horizontal", name + " 1", name + " 2") + ","
                + category(id, "New", "grid", name + " 3", name + " 4", name + " 5", name + " 6") + "]}";
    }

    private static String category(int id, String name, String orientation, String... apps) {
        StringBuilder appData = new StringBuilder();
        // A comma goes before every entry except the first, decided by whether the builder is
        // still empty.
        for (String app : apps) {
            appData.append(appData.length() == 0 ? "" : ",").append("{\"appName\":\"").append(app)
                    .append("\",\"appUrl\":\"").append(storePage(app)).append("\",\"appImage\":\"x.png\"}");
        }
        // Both categories of a tab use tabcategory_id "1"; only their names and orientations
        // differ.
        return "{\"tab_id\":\"" + id + "\",\"tabcategory_id\":\"1\",\"tabcategory_name\":\"" + name
                + "\",\"orientation\":\"" + orientation + "\",\"app_data\":[" + appData + "]}";
    }

    private static String storePage(String app) {
        // Spaces are dropped, so "Family 4" becomes ...id=com.example.Family4.
        return "https://play.google.com/store/apps/details?id=com.example." + app.replace(" ", "");
    }

    /** Opens the screen, then the device comes online and the receiver fetches the list. */
    private static WeddingTabActivity openOnline(String reply) {
        // The reply is queued before the activity exists because the fetch starts as soon as the
        // broadcast arrives.
        VolleyReply.toAppService(reply);
        WeddingTabActivity activity = Robolectric.buildActivity(WeddingTabActivity.class).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return activity;
    }

    @Test
    public void eachTabListGetsItsTabAndBanner() {
        WeddingTabActivity activity = openOnline("[" + tab(1, "Love") + "," + tab(2, "Family") + "]");
        // Tabs arrive asynchronously, so the test polls until both are added before reading them.
        VolleyReply.await(() -> activity.tabLayout.getTabCount() == 2);
        assertEquals("Family", activity.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Family 1", TabListStore.tabLists.get(1).getCategories().get(0).getApp_data().get(0).getAppName());
        assertEquals(2, activity.customViewPager.getAdapter().getCount());

        // selecting a tab brings its banner; a tap on the banner opens its package's store page
        activity.tabLayout.getTabAt(1).select();
        // Runs the selection's posted work so both pagers can follow the tab.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, activity.customViewPager.getCurrentItem());
        // Page 1 of the second pager is the banner for the second tab.
        activity.secondPagerAdapter.getItem(1).getView().performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.banner2"),
                shadowOf(activity).getNextStartedActivity().getData());

        // the selected tab's page: its categories in order, the "Top" apps in a row, the "New" ones in a grid
        LinearLayout categories = activity.firstPagerAdapter.getItem(1).getView().findViewById(R.id.tab_categories);
        assertEquals(2, categories.getChildCount());
        assertEquals("Top", text(categories.getChildAt(0), R.id.tabcategory_name));
        assertEquals("New", text(categories.getChildAt(1), R.id.tabcategory_name));
        RecyclerView row = categories.getChildAt(0).findViewById(R.id.tabcategory_apps);
        assertEquals("Family 1", text(row.getChildAt(0), R.id.moreapps_name));
        assertEquals("Family 2", text(row.getChildAt(1), R.id.moreapps_name));
        // An equal top and a left edge past the first's right edge show the items sit in one row.
        assertEquals(row.getChildAt(0).getTop(), row.getChildAt(1).getTop());
        assertTrue(row.getChildAt(1).getLeft() >= row.getChildAt(0).getRight());
        RecyclerView grid = categories.getChildAt(1).findViewById(R.id.tabcategory_apps);
        assertEquals("Family 6", text(grid.getChildAt(3), R.id.moreapps_name));
        // Items 0 and 2 share a row and item 3 starts below item 0, so the grid puts three apps
        // per row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() >= grid.getChildAt(0).getBottom());

        // a tap on an app opens its store page
        grid.getChildAt(1).performClick();
        assertEquals(Uri.parse(storePage("Family 4")), shadowOf(activity).getNextStartedActivity().getData());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anEmptyOrUnreadableListFinishesTheScreen() {
        // "[]" is valid JSON with no tabs; the second reply is cut off and cannot be parsed. Both
        // must end the same way.
        for (String reply : new String[]{"[]", "{\"tabs\":"}) {
            WeddingTabActivity activity = openOnline(reply);
            VolleyReply.await(activity::isFinishing);
            assertTrue(TabListStore.tabLists.isEmpty());
        }
    }
}
