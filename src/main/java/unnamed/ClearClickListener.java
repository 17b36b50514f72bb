/*
 * Forwards the Clear button's tap to the selection screen's clearSelection, which does the
 * emptying.
 */
package unnamed;

import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;

/** The selection screen's Clear button: empties the selection. */
public class ClearClickListener implements View.OnClickListener {
    private final WeddingImageSelectionActivity activity;

    public ClearClickListener(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The listener holds no state of its own; all of the clearing lives in the activity.
        activity.clearSelection();
    }
}
