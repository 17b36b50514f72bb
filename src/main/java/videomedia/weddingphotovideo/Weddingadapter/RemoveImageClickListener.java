package videomedia.weddingphotovideo.Weddingadapter;

import android.view.View;

import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * The remove button of a picture in the editors' grid: takes the picture out of the selection and
 * keeps the selected position on the same picture (or on the last one).
 */
public class RemoveImageClickListener implements View.OnClickListener {
    private final WeddingEditImageAdapter adapter;
    private final int position;

    public RemoveImageClickListener(WeddingEditImageAdapter adapter, ImageData item, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.app.removeImage(position);
        if (adapter.selectedPosition > position) {
            adapter.selectedPosition--;
        }
        adapter.selectedPosition = Math.max(0, Math.min(adapter.selectedPosition, MyApplication.selectedImages.size() - 1));
        adapter.notifyDataSetChanged();
    }
}
