package videomedia.weddingphotovideo.Weddingadapter;

import android.view.View;

/** A tap on a row of My creation: the screen plays that video. */
public class CreationItemClickListener implements View.OnClickListener {
    private final WeddingMyCreationAdapter adapter;
    private final int position;

    public CreationItemClickListener(WeddingMyCreationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.clickListener.onItemClick(position);
    }
}
