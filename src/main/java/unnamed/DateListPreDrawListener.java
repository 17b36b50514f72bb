package unnamed;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextActivity;

/**
 * Sets the text editor's picture strip up once it is measured, and follows it: startOffset counts
 * the pixels scrolled, and a scroll that settles shows the picture in the middle with its texts.
 */
public class DateListPreDrawListener extends RecyclerView.OnScrollListener implements ViewTreeObserver.OnPreDrawListener {
    private final WeddingTextActivity activity;

    public DateListPreDrawListener(WeddingTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.dateList.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.pageController = ImageScroller.attach(activity.dateList, activity.imageDataList, this);
        activity.startOffset = 0;
        activity.scrollStart = activity.pageController.padWidth;
        activity.touchOffset = activity.pageController.padWidth;
        activity.itemWidth = activity.pageController.itemWidth;
        return true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.startOffset += dx;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.pageController.settle(recyclerView, activity.startOffset)) {
            activity.setDateValue();
        }
    }
}
