package unnamed;

import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextActivity;

/**
 * A tap on the text editor's picture beside every text: the texts' frames and handles hide.
 */
public class CanvasClickListener implements View.OnClickListener {
    private final WeddingTextActivity activity;

    public CanvasClickListener(WeddingTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideStickerControls();
    }
}
