package unnamed;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextActivity;

/**
 * The text editor strip's first selection: once the strip holds pictures, the one in its middle,
 * the first, shows.
 */
public class DateListScrollRunnable implements Runnable {
    private final WeddingTextActivity activity;

    public DateListScrollRunnable(WeddingTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.imageDataList.size() > 1) {
            activity.setDateValue();
        }
    }
}
