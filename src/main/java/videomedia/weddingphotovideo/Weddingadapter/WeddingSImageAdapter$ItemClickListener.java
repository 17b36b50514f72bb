package videomedia.weddingphotovideo.Weddingadapter;

import android.view.View;

/**
 * Click callback given the view, an item object and an int.
 */
public interface WeddingSImageAdapter$ItemClickListener {
    void onItemClickListener(View view, Object obj, int i);
}
