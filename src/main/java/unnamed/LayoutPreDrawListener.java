package unnamed;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import videomedia.weddingphotovideo.Weddingactivity.WeddingStickerImageActivity;

/**
 * Sets the sticker editor's picture strip up once it is measured, and follows it: pageIndex counts
 * the pixels scrolled, and a scroll that settles shows the picture in the middle.
 */
public class LayoutPreDrawListener extends RecyclerView.OnScrollListener implements ViewTreeObserver.OnPreDrawListener {
    private final WeddingStickerImageActivity activity;

    public LayoutPreDrawListener(WeddingStickerImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.imageRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.pageController = ImageScroller.attach(activity.imageRecyclerView, activity.imageList, this);
        activity.pageIndex = 0;
        activity.dragOffset = activity.pageController.padWidth;
        activity.startOffset = activity.pageController.padWidth;
        activity.pageWidth = activity.pageController.itemWidth;
        return true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.pageIndex += dx;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.pageController.settle(recyclerView, activity.pageIndex)) {
            activity.selectImageAtOffset();
        }
    }
}
