package unnamed;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextImageActivity;

/**
 * Sets the picture strip of the older text screen up once it is measured, and follows it: lastx
 * counts the pixels scrolled, and a scroll that settles shows the picture in the middle.
 */
public class DrawReadyListener extends RecyclerView.OnScrollListener implements ViewTreeObserver.OnPreDrawListener {
    private final WeddingTextImageActivity activity;

    public DrawReadyListener(WeddingTextImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.imageScroller = ImageScroller.attach(activity.recyclerView, activity.imageList, this);
        activity.lastx = 0;
        activity.offsetx = activity.imageScroller.padWidth;
        activity.downx = activity.imageScroller.padWidth;
        activity.xincrement = activity.imageScroller.itemWidth;
        return true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.lastx += dx;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.imageScroller.settle(recyclerView, activity.lastx)) {
            activity.updateTextImage();
        }
    }
}
