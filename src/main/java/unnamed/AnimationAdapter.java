/*
 * Lists the names in R.array.preview_transitions, where a name's position is the transition index
 * kept in the static create_image_Service.transition. The row at that index is drawn in the hover
 * colour. A tap stores the new index, rebinds every row so that only the new one is highlighted,
 * and calls renderAgain, which restarts the frame service with the current theme.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingVideoPreviewActivity;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.service.create_image_Service;

/**
 * The transitions of the preview's Animation tab. A pick becomes create_image_Service.transition
 * and renders the frames again.
 */
public class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final WeddingVideoPreviewActivity activity;
    private final String[] names;

    public AnimationAdapter(WeddingVideoPreviewActivity activity) {
        this.activity = activity;
        this.names = activity.getResources().getStringArray(R.array.preview_transitions);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because ViewHolder is abstract. The row's root view is
        // the TextView that onBindViewHolder casts to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.preview_animation_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(names[position]);
        name.setBackgroundColor(activity.getResources().getColor(position == create_image_Service.transition ? R.color.all_hover_color : R.color.shimmer_color));
        name.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                create_image_Service.transition = position;
                notifyDataSetChanged();
                renderAgain(activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    /** Rewinds the preview and starts a new pass of the frames, as the editors' results do. */
    static void renderAgain(WeddingVideoPreviewActivity activity) {
        // Playback is reset and the frame list emptied before the service starts, so the new pass
        // begins with no frames from the old transition. frameLimit is raised to the largest int,
        // so no earlier limit is left in place.
        activity.playbackTask.reset();
        MyApplication.breakImageCreation = false;
        MyApplication.videoFrames.clear();
        MyApplication.frameLimit = Integer.MAX_VALUE;
        Intent intent = new Intent(activity.getApplicationContext(), create_image_Service.class);
        intent.putExtra("selected_theme", activity.app.getSelectedTheme(activity.getApplicationContext()));
        activity.startService(intent);
    }
}
