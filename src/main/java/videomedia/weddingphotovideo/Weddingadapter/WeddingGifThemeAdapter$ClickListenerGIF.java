package videomedia.weddingphotovideo.Weddingadapter;

/**
 * Callback for a click on the GIF item at a position.
 */
public interface WeddingGifThemeAdapter$ClickListenerGIF {
    void ClickOnGIFItem(int position);
}
