package unnamed;

import videomedia.weddingphotovideo.Weddingactivity.WeddingStickerImageActivity;

/**
 * The sticker editor strip's first selection: once the strip holds pictures, the one in its
 * middle, the first, shows.
 */
public class ScrollToPositionRunnable implements Runnable {
    private final WeddingStickerImageActivity activity;

    public ScrollToPositionRunnable(WeddingStickerImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.imageList.size() > 1) {
            activity.selectImageAtOffset();
        }
    }
}
