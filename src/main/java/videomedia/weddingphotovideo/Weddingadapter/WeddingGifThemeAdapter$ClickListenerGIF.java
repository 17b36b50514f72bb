package videomedia.weddingphotovideo.Weddingadapter;

/**
 * Callback for a GIF item click, given one int per click.
 */
public interface WeddingGifThemeAdapter$ClickListenerGIF {
    void ClickOnGIFItem(int i);
}
