/*
 * Checks that CustomViewPager follows a finger swipe to the next page only while paging is
 * enabled, and that setCurrentItem still moves it when paging is off. A three-page pager is laid
 * out in a plain activity and driven with synthetic touch events.
 */
package videomedia.weddingphotovideo.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {

    /**
     * The pager is measured and laid out at 1000 x 500 by hand, so a swipe has a page width to be
     * compared against.
     */
    private static CustomViewPager pagerWithThreePages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewPager pager = new CustomViewPager(activity, null);
        // Each page is a blank view added to the container, and the page object is the view
        // itself, as isViewFromObject expects.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(@NonNull View v, @NonNull Object o) { return v == o; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup c, int i) {
                View v = new View(c.getContext());
                c.addView(v);
                return v;
            }
            @Override public void destroyItem(@NonNull ViewGroup c, int i, @NonNull Object o) { c.removeView((View) o); }
        });
        activity.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 500);
        return pager;
    }

    /**
     * Drags from x 900 to x 100 in eight 100 px moves 10 ms apart, then idles so the pager's
     * settling scroll finishes.
     */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 250, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 900 - i * 100, 250, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 100, 250, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void swipeTurnsThePageOnlyWhilePagingIsEnabled() {
        CustomViewPager pager = pagerWithThreePages();
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());

        // With paging off, the same swipe leaves the pager on page 1.
        pager.setPagingEnabled(false);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        // Programmatic moves are not blocked by the paging flag.
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
    }
}
