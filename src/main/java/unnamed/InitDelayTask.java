package unnamed;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextImageActivity;

/**
 * The first selection of the older text screen's strip: once it holds pictures, the one in its
 * middle, the first, shows.
 */
public class InitDelayTask implements Runnable {
    private final WeddingTextImageActivity activity;

    public InitDelayTask(WeddingTextImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.imageList.size() > 1) {
            activity.updateTextImage();
        }
    }
}
