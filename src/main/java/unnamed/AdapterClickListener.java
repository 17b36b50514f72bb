package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import videomedia.weddingphotovideo.Weddingactivity.WeddingClipEditActivity;
import videomedia.weddingphotovideo.Weddingadapter.WeddingEditImageAdapter;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * The clip editor's grid tap: the tapped picture becomes the one that is edited. It is shown as it
 * is, without the rotation, zoom or move of the picture before, and every tool is reset.
 */
public class AdapterClickListener implements WeddingEditImageAdapter.OnEditItemClickListner {
    private final WeddingClipEditActivity activity;

    public AdapterClickListener(WeddingClipEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnEditItemClickListner(View view, ImageData imageItem, int position) {
        WeddingClipEditActivity.currentIndex = position;
        ImageView imageView = WeddingClipEditActivity.editImageView;
        imageView.setOnTouchListener(null);
        imageView.setRotation(0f);
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
        imageView.setTranslationX(0f);
        imageView.setTranslationY(0f);
        activity.changed = false;
        activity.canZoom = true;
        activity.updateIconColors();
        Glide.with(activity).load(imageItem.imagePath).into(imageView);
    }
}
