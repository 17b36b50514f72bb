package videomedia.weddingphotovideo.Weddingadapter;

import android.view.View;

import videomedia.weddingphotovideo.model.ImageData;

/**
 * A tap on a picture of the editors' grid: it becomes the selected one (border_2) and the
 * editor's listener is told.
 */
public class EditImageClickListener implements View.OnClickListener {
    private final WeddingEditImageAdapter adapter;
    private final ImageData item;
    private final int position;

    public EditImageClickListener(WeddingEditImageAdapter adapter, ImageData item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.OnEditItemClickListner(view, item, position);
        }
    }
}
