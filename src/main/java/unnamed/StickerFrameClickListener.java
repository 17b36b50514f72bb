package unnamed;

import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingStickerImageActivity;

/**
 * A tap on the sticker layer beside every sticker: the selected sticker loses its border.
 */
public class StickerFrameClickListener implements View.OnClickListener {
    private final WeddingStickerImageActivity activity;

    public StickerFrameClickListener(WeddingStickerImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.touchListener.removeBorder();
    }
}
