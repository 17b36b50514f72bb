package videomedia.weddingphotovideo.Weddingadapter;

import android.view.View;

/**
 * Click callback given the view, its item and its position.
 */
public interface WeddingSImageAdapter$ItemClickListener {
    void onItemClickListener(View view, Object item, int position);
}
