package videomedia.weddingphotovideo.colorpicker;

/**
 * Listener for changes of the selected color.
 */
public interface OnColorChangedListener {

    /**
     * Called when the selected color has changed.
     *
     * @param color The selected color
     */
    public void onColorChanged(int color);
}
