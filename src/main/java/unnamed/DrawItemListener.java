package unnamed;

import android.content.Intent;
import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingDrawImageActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingSubDrawImageActivity;
import videomedia.weddingphotovideo.Weddingadapter.WeddingEditImageAdapter;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * A tap on a picture of the draw editor's grid: the picture becomes the selected one and opens in
 * WeddingSubDrawImageActivity for request 112.
 */
public class DrawItemListener implements WeddingEditImageAdapter.OnEditItemClickListner {
    private final WeddingDrawImageActivity activity;

    public DrawItemListener(WeddingDrawImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnEditItemClickListner(View view, ImageData imageItem, int position) {
        WeddingDrawImageActivity.selectedIndex = position;
        Intent intent = new Intent(activity, WeddingSubDrawImageActivity.class);
        intent.putExtra("image", imageItem.imagePath);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 112);
    }
}
