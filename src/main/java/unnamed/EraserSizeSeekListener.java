/*
 * Passes each seek bar value straight to the drawing view as the eraser size, with no scaling, so
 * the bar's range is the range of eraser sizes.
 */
package unnamed;

import android.widget.SeekBar;

import videomedia.weddingphotovideo.Weddingactivity.WeddingSubDrawImageActivity;

/** The draw screen's eraser size bar: its value is the eraser's width in pixels. */
public class EraserSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final WeddingSubDrawImageActivity activity;

    public EraserSizeSeekListener(WeddingSubDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.drawingView.setEraserSize(progress);
    }

    /**
     * Touch start and stop need no action, because the size follows every change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
