/*
 * Lists album names, the keys of MyApplication.albumCache, and reads each album's pictures from
 * that map when a row binds. The names are copied once in the constructor, so albums added to the
 * cache later do not appear, while the picture lists are looked up on every bind. A tap passes the
 * album name to listener, which the owner must set before any row is tapped.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.c_interface.OnItemClickListner;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * The device's albums (MyApplication.albumCache, scanned when it is still null): each row shows
 * the album's first picture, its name and its number of pictures; a tap hands the name on.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    public OnItemClickListner<String> listener;
    private final WeddingImageSelectionActivity activity;
    private final List<String> albums = new ArrayList<>();

    public AlbumAdapter(WeddingImageSelectionActivity activity) {
        this.activity = activity;
        // The cache is filled by loadMedia only on first use; later adapters reuse that scan.
        if (MyApplication.albumCache == null) {
            MyApplication.instance.loadMedia();
        }
        albums.addAll(MyApplication.albumCache.keySet());
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(activity).inflate(R.layout.select_album_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        // Declared final so that the click listener below can capture this row's album name.
        final String album = albums.get(position);
        ArrayList<ImageData> pictures = MyApplication.albumCache.get(album);
        holder.name.setText(album);
        holder.count.setText(String.valueOf(pictures.size()));
        // Glide loads the path in the background into the row's view, so binding does not wait for
        // the image.
        Glide.with(activity).load(pictures.get(0).imagePath).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, album);
            }
        });
    }

    public static class AlbumHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView name;
        public TextView count;

        public AlbumHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivAlbumThumb);
            name = itemView.findViewById(R.id.tvAlbumName);
            count = itemView.findViewById(R.id.tvAlbumCount);
        }
    }
}
