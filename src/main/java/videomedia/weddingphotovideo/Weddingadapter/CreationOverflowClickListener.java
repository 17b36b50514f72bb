/*
 * Opens a row's popup menu anchored on that row's overflow view, after noting which row it belongs
 * to.
 */
package videomedia.weddingphotovideo.Weddingadapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import videomedia.weddingphotovideo.R;

/** The overflow icon of a row: view, share or delete that video, chosen in a popup menu. */
public class CreationOverflowClickListener implements View.OnClickListener {
    private final WeddingMyCreationAdapter adapter;
    private final WeddingMyCreationAdapter.CreationViewHolder holder;
    private final int position;

    public CreationOverflowClickListener(WeddingMyCreationAdapter adapter, WeddingMyCreationAdapter.CreationViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Stored on the adapter because the menu handler built below receives only the adapter,
        // not the position.
        adapter.selectedIndex = position;
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.overflowView);
        popupMenu.inflate(R.menu.creation_popup);
        popupMenu.setOnMenuItemClickListener(adapter.new MenuItemClickListener(adapter));
        popupMenu.show();
    }
}
