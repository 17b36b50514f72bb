/*
 * Drives paging with one self-rescheduling Runnable posted on the view's own queue:
 * startAutoScroll arms it, each run advances or wraps and posts itself again, touches cancel and
 * re-arm it, and detaching drops it. The flags autoScroll and stoppedByTouch together decide
 * whether a lifted finger restarts the timer.
 */
package videomedia.weddingphotovideo.More_App;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page every interval once startAutoScroll is called. With
 * cycle on, the last page is followed by the first; with stopScrollWhenTouch on, a finger on the
 * pager pauses it until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Milliseconds between page turns, read each time the Runnable is posted, so a new value
     * applies from the next post on.
     */
    private long interval = 1500;
    private boolean cycle;
    private boolean stopScrollWhenTouch;
    private boolean autoScroll;
    private boolean stoppedByTouch;

    private final Runnable scrollOnce = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With three pages at item 2, 3 < 3 fails, so cycle sends the pager to 0; with cycle
            // off, or a single page, it stays put.
            if (getCurrentItem() + 1 < count) {
                setCurrentItem(getCurrentItem() + 1);
            } else if (cycle && count > 1) {
                setCurrentItem(0);
            }
            // Posted again on every run, even when no page changed, so the timer keeps ticking at
            // the last page.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps a single pending run, so two calls do not double the pace.
        removeCallbacks(scrollOnce);
        postDelayed(scrollOnce, interval);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stopScrollWhenTouch) {
            int action = event.getActionMasked();
            // Only a running scroll is paused; stoppedByTouch records that this touch did it, so
            // the lift restarts only what the touch stopped.
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                autoScroll = false;
                removeCallbacks(scrollOnce);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        // The event still reaches the pager, so the user can swipe while the timer is paused.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending run so no page turn fires after the view leaves the window.
        removeCallbacks(scrollOnce);
        super.onDetachedFromWindow();
    }
}
