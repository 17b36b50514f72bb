/*
 * Removes a picture from the selection when its remove button is tapped, then brings the count
 * label and both lists of the selection screen up to date.
 */
package unnamed;

import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.c_interface.OnItemClickListner;
import videomedia.weddingphotovideo.helper.MyApplication;

/** A tap on a selected picture's remove button takes that entry out of the selection. */
public class SelectedSelectListener implements OnItemClickListner<Integer> {
    private final WeddingImageSelectionActivity activity;

    public SelectedSelectListener(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Integer position) {
        // The removal comes first, so the count and the two lists redrawn after it all see the
        // shorter selection.
        activity.application.removeImage(position);
        activity.imageCountText.setText(String.valueOf(MyApplication.selectedImages.size()));
        activity.selectedAdapter.notifyDataSetChanged();
        activity.albumAdapter.notifyDataSetChanged();
    }
}
