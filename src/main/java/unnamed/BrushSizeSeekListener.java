/*
 * Passes each value of the bar to the draw screen, which stores it in brushSize and applies it to
 * its DrawingView.
 */
package unnamed;

import android.widget.SeekBar;

import videomedia.weddingphotovideo.Weddingactivity.WeddingSubDrawImageActivity;

/** The draw screen's brush size bar: its value is the pen's width in pixels. */
public class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final WeddingSubDrawImageActivity activity;

    public BrushSizeSeekListener(WeddingSubDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // DrawingView reads the size when a stroke starts. A progress of 12 gives later strokes a
        // width of 12 pixels, while strokes already drawn keep their width.
        activity.brushSize = progress;
        activity.drawingView.setBrushSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
