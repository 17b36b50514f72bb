/*
 * Tests the more-apps screen against canned replies. VolleyReply.toAppService queues each test's
 * JSON, or null, before the activity is built, and VolleyReply.await polls until the expected view
 * state appears. apps(n) builds a JSON array of n entries, and the setup step resets the static
 * AdsUtils.adList so that each test starts with no apps held. The checks cover how apps are split
 * between slider and grid, the slider's timed advance and hold under touch, the Play Store intent,
 * and the handling of a failed or unreadable reply.
 */
package videomedia.weddingphotovideo.More_App;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.VolleyReply;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreActivityTest {

    @Before
    public void noAppsHeldYet() {
        AdsUtils.adList = new ArrayList<>();
    }

    private static String apps(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            // Entry i gets the name "App i", an icon address ending in i.png and the package
            // com.example.appi. Entries after the first are preceded by a comma.
            json.append(i > 1 ? "," : "").append("{\"name\":\"App ").append(i)
                    .append("\",\"icon\":\"https://www.moreapps.example/").append(i)
                    .append(".png\",\"package\":\"com.example.app").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    private static PlayStoreActivity open(String reply) {
        VolleyReply.toAppService(reply);
        return Robolectric.buildActivity(PlayStoreActivity.class).setup().get();
    }

    private static RecyclerView shownGrid(PlayStoreActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The reply is handled asynchronously, so the grid has no children until it has been
        // processed and laid out.
        VolleyReply.await(() -> grid.getChildCount() > 0);
        return grid;
    }

    private static void step(AutoScrollViewPager slider, int expectedPage) {
        // Idling 3 s of main-looper time is expected to turn the slider by exactly one page, or to
        // leave it still while held.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(expectedPage, slider.getCurrentItem());
    }

    @Test
    public void sixAppsGiveFourSlidesAndAGridOfTwo() {
        PlayStoreActivity activity = open(apps(6));
        RecyclerView grid = shownGrid(activity);
        // Six apps give four slides and two grid cells. The first cell being App 5 shows that the
        // first four apps went to the slider.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("App 5", ((TextView) grid.getChildAt(0).findViewById(R.id.moreapps_name)).getText().toString());
        AutoScrollViewPager slider = activity.findViewById(R.id.viewpager);
        assertEquals(4, slider.getAdapter().getCount());

        // the slides turn by themselves, the last one back to the first; a finger holds them
        step(slider, 1);
        step(slider, 2);
        step(slider, 3);
        step(slider, 0);
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN with no matching UP holds the slider, so the next two steps stay on page 0.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        step(slider, 0);
        step(slider, 0);
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // After the finger lifts, auto-advance resumes from page 0.
        step(slider, 1);
    }

    @Test
    public void tappingACellOpensTheAppsStorePage() {
        PlayStoreActivity activity = open(apps(6));
        shownGrid(activity).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Grid cell 1 holds App 6, so the store page opened is for package com.example.app6.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app6"), intent.getData());
    }

    @Test
    public void aFailedOrUnreadableReplySaysSoAndCloses() {
        // null stands for a failed request and "<html>" for a body that is not the expected JSON.
        String[] replies = {null, "<html>"};
        for (int i = 0; i < replies.length; i++) {
            PlayStoreActivity activity = open(replies[i]);
            VolleyReply.await(activity::isFinishing);
            // The shown-toast count is not reset between loop passes, so it grows to i + 1.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.moreapps_load_failed), ShadowToast.getTextOfLatestToast());
            assertTrue(AdsUtils.adList.isEmpty());
        }
    }
}
