/*
 * Switches between the list and its empty view, using the adapter's item count, each time the
 * adapter reports a full data change.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import videomedia.weddingphotovideo.view.EmptyRecyclerView;

/**
 * Shows the list's emptyView, and hides the list, while its adapter holds no item.
 */
public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    private final EmptyRecyclerView recyclerView;

    public EmptyViewObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // There is nothing to toggle until both an empty view and an adapter are set.
        if (recyclerView.emptyView == null || adapter == null) {
            return;
        }
        // For example, 0 items show the empty view and 3 items show the list.
        boolean empty = adapter.getItemCount() == 0;
        recyclerView.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
