/*
 * Lists the open album's pictures from a shared static list, inflating a thumbnail cell for each
 * and showing a badge with that path's count in the shared selection map. Taps go to the public
 * listener, which the screen sets. Both lists are static and are read on each bind, so changes
 * show only after a notify call.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.c_interface.OnItemClickListner;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * The pictures of the open album (MyApplication.tempImages). A picture that is in the selection
 * shows how many times it is there; a tap hands the picture on.
 */
public class ImageAlbumAdapter extends RecyclerView.Adapter<ImageAlbumAdapter.ImageHolder> {
    /**
     * Must be set before any cell is tapped.
     */
    public OnItemClickListner<ImageData> listener;
    private final WeddingImageSelectionActivity activity;

    public ImageAlbumAdapter(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return MyApplication.tempImages.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.select_image_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        final ImageData picture = MyApplication.tempImages.get(position);
        // Keyed by path, so album cells of the same file show the same count; a path absent from
        // the map hides the badge, and a picture picked twice shows 2.
        Integer count = MyApplication.imageEntries.get(picture.imagePath);
        holder.count.setVisibility(count == null ? View.GONE : View.VISIBLE);
        holder.count.setText(String.valueOf(count));
        Glide.with(activity).load(picture.imagePath).into(holder.thumb);
        // A new listener per bind captures this position's picture, so a recycled holder reports
        // the picture it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, picture);
            }
        });
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView count;

        public ImageHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivThumb);
            count = itemView.findViewById(R.id.tvSelectedCount);
        }
    }
}
