package unnamed;

import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.c_interface.OnItemClickListner;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/** A tap on a picture of the open album adds it, once more, to the end of the selection. */
public class ImageSelectListener implements OnItemClickListner<ImageData> {
    private final WeddingImageSelectionActivity activity;

    public ImageSelectListener(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, ImageData picture) {
        // an entry of its own, as the editors change the path of the entry that they edit
        ImageData imageData = new ImageData();
        imageData.imagePath = picture.imagePath;
        activity.application.addSelectedImage(imageData);
        activity.imageCountText.setText(String.valueOf(MyApplication.selectedImages.size()));
        activity.selectedAdapter.notifyDataSetChanged();
        activity.albumAdapter.notifyDataSetChanged();
    }
}
