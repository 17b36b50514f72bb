/*
 * Shows AdItem entries as a grid of icon and name. Each row's tap builds a store link from
 * BannerFragment.STORE_PAGE and the item's package name, and opens it with ACTION_VIEW. The
 * adapter keeps the list it is given rather than a copy, so entries added to that list later show
 * once the data is reported changed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videomedia.weddingphotovideo.R;

/**
 * The grid of the more-apps screen: icon and name of each app; a tap opens its store page.
 */
public class AdsGridAdapter extends RecyclerView.Adapter<AdsGridAdapter.AppHolder> {
    private final Context context;
    private final ArrayList<AdItem> items;

    public AdsGridAdapter(Context context, ArrayList<AdItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the layout parameters, and false leaves attaching the row to
        // RecyclerView.
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.moreapps_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        final AdItem item = items.get(position);
        holder.name.setText(item.name);
        Glide.with(context).load(item.icon).into(holder.icon);
        // The listener is set again on every bind because holders are reused for other positions.
        // Each listener captures the item of the position just bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BannerFragment.STORE_PAGE + item.packageName)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.moreapps_icon);
            name = view.findViewById(R.id.moreapps_name);
        }
    }
}
