package unnamed;

import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextImageActivity;

/**
 * A tap on the older text screen's picture beside its texts: the last text loses its border.
 */
public class TextFrameClickListener implements View.OnClickListener {
    private final WeddingTextImageActivity activity;

    public TextFrameClickListener(WeddingTextImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.touch.removeBorder();
    }
}
