package unnamed;

import android.widget.Toast;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingTextImageActivity;

/**
 * A while after the older text screen opens with more than one picture, a hint tells that the
 * strip picks the picture.
 */
public class HintDelayTask implements Runnable {
    private final WeddingTextImageActivity activity;

    public HintDelayTask(WeddingTextImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.imageList.size() > 2) {
            Toast.makeText(activity, R.string.text_strip_hint, Toast.LENGTH_LONG).show();
        }
    }
}
