package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.AdapterView;

import videomedia.weddingphotovideo.Weddingactivity.WeddingFilterImageActivity;

/**
 * A tap on the filter editor's effect row: effect i, a colour matrix, is put on the shown picture
 * in place of the one before, and Done will save the picture as it shows.
 */
public class EffectClickListener implements AdapterView.OnItemClickListener {
    private final WeddingFilterImageActivity activity;

    public EffectClickListener(WeddingFilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeddingFilterImageActivity.allImagesView.setColorFilter(filter(position));
        activity.changed = true;
    }

    /** The colour filter of effect 0..17. */
    public static ColorMatrixColorFilter filter(int effect) {
        ColorMatrix m = new ColorMatrix();
        switch (effect) {
            case 0: // grey
                m.setSaturation(0f);
                break;
            case 1: // sepia
                m.set(sepia());
                break;
            case 2: // negative
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 3: // brighter
                m.set(contrast(1f, 60f));
                break;
            case 4: // darker
                m.setScale(0.6f, 0.6f, 0.6f, 1f);
                break;
            case 5: // more contrast
                m.set(contrast(1.5f, -64f));
                break;
            case 6: // faded: less contrast
                m.set(contrast(0.6f, 51f));
                break;
            case 7: // vivid: stronger colours
                m.setSaturation(2f);
                break;
            case 8: // muted: weaker colours
                m.setSaturation(0.4f);
                break;
            case 9: // warm
                m.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            case 10: // cool
                m.setScale(0.8f, 1f, 1.2f, 1f);
                break;
            case 11: // rose
                m.setScale(1.25f, 0.85f, 0.95f, 1f);
                break;
            case 12: // green
                m.setScale(0.85f, 1.2f, 0.85f, 1f);
                break;
            case 13: // swapped red and blue
                m.set(new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 14: // black and white: grey with strong contrast
                m.setSaturation(0f);
                m.postConcat(new ColorMatrix(contrast(1.8f, -102f)));
                break;
            case 15: // vintage: sepia, faded
                m.set(sepia());
                m.postConcat(new ColorMatrix(contrast(0.7f, 38f)));
                break;
            case 16: // gold
                m.setScale(1.2f, 1.05f, 0.6f, 1f);
                break;
            default: // night: grey, tinted blue
                m.setSaturation(0f);
                m.postConcat(new ColorMatrix(new float[]{0.6f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1.2f, 0, 20, 0, 0, 0, 1, 0}));
                break;
        }
        return new ColorMatrixColorFilter(m);
    }

    private static float[] sepia() {
        return new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0};
    }

    /** Each colour times c, plus add. */
    private static float[] contrast(float c, float add) {
        return new float[]{c, 0, 0, 0, add, 0, c, 0, 0, add, 0, 0, c, 0, add, 0, 0, 0, 1, 0};
    }
}
