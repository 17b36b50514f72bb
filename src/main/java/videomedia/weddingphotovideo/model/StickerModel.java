/*
 * Keeps a StickerView with its position and the edit and isSaved flags. Only isSaved is private,
 * so it changes only through the constructor or setSaved. The constructor takes position second
 * and then edit before isSaved; both are boolean, so swapping them compiles silently.
 */
package videomedia.weddingphotovideo.model;

import videomedia.weddingphotovideo.sticker_text.StickerView;

/**
 * Same shape as AddTextModel, but holding a StickerView instead of a text sticker view.
 */
public class StickerModel {
    private boolean isSaved;
    public StickerView stickerView;
    public boolean edit;
    public int position;

    public StickerModel(StickerView stickerView, int position, boolean edit, boolean isSaved) {
        this.stickerView = stickerView;
        this.edit = edit;
        this.isSaved = isSaved;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }
}
