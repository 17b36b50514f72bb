/*
 * Lists one cell per RawTrack constant and highlights the one equal to
 * MyApplication.selectedTheme. Cell positions index both RawTrack.values() and ThemeList.names,
 * which ThemeList fills from RawTrack.values() in the same order, so each name matches its frame.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.PreviewStartThread;
import videomedia.weddingphotovideo.Weddingactivity.WeddingVideoPreviewActivity;
import videomedia.weddingphotovideo.helper.MyApplication;

/**
 * The themes of the preview's Theme tab, each shown by its frame. A pick becomes
 * MyApplication.selectedTheme, brings its own track when the user chose no music, and renders the
 * frames again.
 */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final WeddingVideoPreviewActivity activity;

    public ThemeAdapter(WeddingVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // cell.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.preview_theme_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RawTrack theme = RawTrack.values()[position];
        ((ImageView) holder.itemView.findViewById(R.id.ivThemeFrame)).setImageResource(theme.getFrameId());
        ((TextView) holder.itemView.findViewById(R.id.tvThemeName)).setText(ThemeList.names.get(position));
        // The picked theme gets the hover colour, every other cell the shimmer colour.
        holder.itemView.setBackgroundColor(activity.getResources().getColor(theme == MyApplication.selectedTheme ? R.color.all_hover_color : R.color.shimmer_color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The theme is stored before anything is redrawn; notifyDataSetChanged then
                // rebinds every cell so the highlight moves to the new pick.
                MyApplication.selectedTheme = theme;
                notifyDataSetChanged();
                AnimationAdapter.renderAgain(activity);
                if (!MyApplication.musicSelected) {
                    new PreviewStartThread(activity).start();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Same count as RawTrack.values(), since ThemeList builds names from it.
        return ThemeList.names.size();
    }
}
