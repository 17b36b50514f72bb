/*
 * Moves one shared data observer from the old adapter to the new one on each setAdapter call, then
 * fires it once.
 */
package videomedia.weddingphotovideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.EmptyViewObserver;

/**
 * RecyclerView holding an optional emptyView, with an EmptyViewObserver registered on the adapter
 * it holds.
 */
public class EmptyRecyclerView extends RecyclerView {
    /**
     * One instance is reused across adapters, so it is unregistered from the old adapter before a
     * new one is set.
     */
    public AdapterDataObserver dataObserver = new EmptyViewObserver(this);

    public View emptyView;

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
        // Fires the observer once for the new adapter, or for none when null is passed, without
        // waiting for a data change.
        this.dataObserver.onChanged();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }
}
