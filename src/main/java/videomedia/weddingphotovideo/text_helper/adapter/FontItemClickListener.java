package videomedia.weddingphotovideo.text_helper.adapter;

import android.view.View;

/**
 * A tap on a font of FontAdapter: it becomes the selected row, and the adapter's listener hears of it.
 */
public class FontItemClickListener implements View.OnClickListener {
    private final FontAdapter adapter;
    private final int position;

    public FontItemClickListener(FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (adapter.clickListener != null) {
            adapter.clickListener.fontClickListener(position);
        }
    }
}
