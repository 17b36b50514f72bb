package unnamed;

import videomedia.weddingphotovideo.text_helper.view.TextStickerView;

/**
 * A text sticker of the text editor and its view id, which is its index in the editor's list.
 */
public class StickerItem {
    public int viewId;
    public TextStickerView stickerView;

    public StickerItem(int viewId, TextStickerView stickerView) {
        this.viewId = viewId;
        this.stickerView = stickerView;
    }
}
