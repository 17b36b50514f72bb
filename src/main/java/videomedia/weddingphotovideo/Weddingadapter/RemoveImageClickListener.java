package videomedia.weddingphotovideo.Weddingadapter;

import android.view.View;

import unnamed.DrawItemListener;
import videomedia.weddingphotovideo.Weddingactivity.WeddingClipEditActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingDrawImageActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingFilterImageActivity;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * The remove button of a picture in the editors' grid: takes the picture out of the selection and
 * keeps the selected position on the same picture (or on the last one). The editors' index of the
 * edited picture follows it; a removed edited picture gives way to the selected one as a tap shows
 * it, but for the draw editor, whose tap opens SubDraw (its preview follows on return).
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
        boolean edited = adapter.selectedPosition == position;
        adapter.app.removeImage(position);
        if (adapter.selectedPosition > position) {
            adapter.selectedPosition--;
        }
        adapter.selectedPosition = Math.max(0, Math.min(adapter.selectedPosition, MyApplication.selectedImages.size() - 1));
        adapter.notifyDataSetChanged();
        WeddingClipEditActivity.currentIndex = WeddingDrawImageActivity.selectedIndex = WeddingFilterImageActivity.selectedIndex = adapter.selectedPosition;
        if (edited && !(adapter.listener instanceof DrawItemListener)) {
            adapter.listener.OnEditItemClickListner(view, MyApplication.selectedImages.get(adapter.selectedPosition), adapter.selectedPosition);
        }
    }
}
