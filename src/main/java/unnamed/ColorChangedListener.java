package unnamed;

import videomedia.weddingphotovideo.Weddingactivity.WeddingSubDrawImageActivity;
import videomedia.weddingphotovideo.colorpicker.OnColorChangedListener;

/** The draw screen's colour picker: the chosen colour becomes the pen's and shows in the swatch. */
public class ColorChangedListener implements OnColorChangedListener {
    private final WeddingSubDrawImageActivity activity;

    public ColorChangedListener(WeddingSubDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        activity.drawingView.setColor(color);
        activity.selectedColorView.setColorFilter(color);
    }
}
