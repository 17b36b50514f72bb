/*
 * Holds one text sticker view with its position and two flags, edit and isSaved. Three of the four
 * fields are public, so callers can change them directly as well as through the setters.
 */
package videomedia.weddingphotovideo.model;

import videomedia.weddingphotovideo.text_helper.view.TextStickerView;

public class AddTextModel {
    private boolean isSaved;
    public TextStickerView stickerView;
    public boolean edit;
    public int position;

    /**
     * Position comes second in the parameter list and the two booleans follow it, edit before
     * isSaved; both are boolean, so swapping them still compiles.
     */
    public AddTextModel(TextStickerView stickerView, int position, boolean edit, boolean isSaved) {
        this.stickerView = stickerView;
        this.edit = edit;
        this.isSaved = isSaved;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public TextStickerView getStickerView() {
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

    public void setStickerView(TextStickerView stickerView) {
        this.stickerView = stickerView;
    }
}
