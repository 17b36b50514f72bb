/*
 * Shows the selected pictures as thumbnails and reports taps on their remove buttons through
 * listener, which SelectedSelectListener fills. Each bind reads MyApplication.selectedImages
 * directly. The adapter keeps no copy of its own, so its count and cells follow the shared
 * selection whenever the adapter is notified.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.c_interface.OnItemClickListner;
import videomedia.weddingphotovideo.helper.MyApplication;

/**
 * The selection (MyApplication.selectedImages) in its order. While the panel is expanded each
 * picture has a remove button, which hands on the picture's current position.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedHolder> {
    /**
     * Must be set before any remove button is tapped; it receives the tapped view and the cell's
     * adapter position.
     */
    public OnItemClickListner<Integer> listener;
    /**
     * Read only while binding, so after changing it the adapter needs a notify call before visible
     * cells show or hide their remove buttons.
     */
    public boolean panelExpanded = false;
    private final WeddingImageSelectionActivity activity;

    public SelectedImageAdapter(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Live size of the shared selection; with nothing selected the strip is empty.
        return MyApplication.selectedImages.size();
    }

    @Override
    public SelectedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedHolder(LayoutInflater.from(activity).inflate(R.layout.select_selected_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectedHolder holder, int position) {
        Glide.with(activity).load(MyApplication.selectedImages.get(position).imagePath).into(holder.thumb);
        holder.remove.setVisibility(panelExpanded ? View.VISIBLE : View.GONE);
        // the position is read at the tap, as a drag moves the cell without binding it again
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    public static class SelectedHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public ImageView remove;

        public SelectedHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivThumb);
            remove = itemView.findViewById(R.id.ivRemove);
        }
    }
}
