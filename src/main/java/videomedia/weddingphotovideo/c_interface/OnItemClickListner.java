/*
 * Generic click callback passing the clicked view and its typed item.
 */
package videomedia.weddingphotovideo.c_interface;

import android.view.View;

public interface OnItemClickListner<T> {
    void onItemClick(View view, T item);
}
