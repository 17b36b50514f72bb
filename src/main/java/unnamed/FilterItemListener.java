package unnamed;

import android.view.View;

import com.bumptech.glide.Glide;

import videomedia.weddingphotovideo.Weddingactivity.WeddingFilterImageActivity;
import videomedia.weddingphotovideo.Weddingadapter.WeddingEditImageAdapter;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * A tap on a picture of the filter editor's grid: it shows, without effect, and Done saves into
 * its place in the selection.
 */
public class FilterItemListener implements WeddingEditImageAdapter.OnEditItemClickListner {
    private final WeddingFilterImageActivity activity;

    public FilterItemListener(WeddingFilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnEditItemClickListner(View view, ImageData imageItem, int position) {
        WeddingFilterImageActivity.selectedIndex = position;
        WeddingFilterImageActivity.allImagesView.clearColorFilter();
        activity.changed = false;
        Glide.with(activity).load(imageItem.imagePath).into(WeddingFilterImageActivity.allImagesView);
    }
}
