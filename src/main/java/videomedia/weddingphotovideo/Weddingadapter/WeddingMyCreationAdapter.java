/*
 * Lists video file paths in a RecyclerView and shows each file's name with a Glide thumbnail. Each
 * bind installs click listeners for the row, the play/pause icon and the overflow icon, each built
 * with the adapter and the row position. MenuItemClickListener handles the popup menu choices, and
 * every action reads the entry at selectedIndex instead of a position it was given. Delete removes
 * the file and its path, share scans the file with MediaScannerConnection and passes the result to
 * ShareScanListener, and view opens the entry from ThemeList.videoPaths in an external video
 * player.
 */
package videomedia.weddingphotovideo.Weddingadapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import unnamed.ShareScanListener;
import unnamed.ThemeList;

import videomedia.weddingphotovideo.R;

public class WeddingMyCreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ClickListener clickListener;
    /**
     * The constructor stores the caller's list itself, so a delete here also changes that list.
     */
    public List<String> paths;
    /**
     * Index used by every menu action to choose the entry; as an int field it starts at 0.
     */
    public int selectedIndex;

    public interface ClickListener {
        void onItemClick(int position);
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbnailView;
        public ImageView overflowView;
        public ImageView playPauseView;

        public CreationViewHolder(WeddingMyCreationAdapter adapter, View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.thumbnailView = view.findViewById(R.id.thumbnail);
            this.overflowView = view.findViewById(R.id.overflow);
            this.playPauseView = view.findViewById(R.id.playpause);
        }
    }

    public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        public final WeddingMyCreationAdapter adapter;

        public MenuItemClickListener(WeddingMyCreationAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Returns true for the three handled actions, and false for any other item so the menu
         * treats it as unhandled.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
                    builder.setMessage("Are you sure to delete ?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The path is looked up only when DELETE is pressed, so whatever
                            // selectedIndex holds at that moment decides which file is deleted.
                            String path = MenuItemClickListener.this.adapter.paths.get(MenuItemClickListener.this.adapter.selectedIndex);
                            File file = new File(path);
                            // An existing file is deleted; the path leaves the list even when
                            // its file was already removed.
                            if (file.exists()) {
                                file.delete();
                            }
                            // List.remove(Object) removes the first string equal to path, matched
                            // by value rather than by index.
                            MenuItemClickListener.this.adapter.paths.remove(path);
                            // Rebinding every row gives the listeners on the rows after the
                            // removed one their new, shifted positions.
                            MenuItemClickListener.this.adapter.notifyDataSetChanged();
                            if (ThemeList.videoPaths.size() == 0) {
                                Toast.makeText(MenuItemClickListener.this.adapter.context, "No Video Found..", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                    return true;
                case R.id.action_share:
                    String path = this.adapter.paths.get(this.adapter.selectedIndex);
                    // The MIME type array is null, and ShareScanListener receives the adapter to
                    // act on when the scan completes.
                    MediaScannerConnection.scanFile(this.adapter.context, new String[]{path}, null, new ShareScanListener(this.adapter));
                    return true;
                case R.id.action_view:
                    // Allow passing a file:// Uri to the external player
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            // Invokes the StrictMode method by reflection; any failure is only
                            // printed, and the view intent is still sent afterwards.
                            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The file comes from ThemeList.videoPaths at selectedIndex, not from this
                    // adapter's paths list.
                    intent.setDataAndType(Uri.fromFile(new File(ThemeList.videoPaths.get(this.adapter.selectedIndex))), "video/*");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.adapter.context.startActivity(intent);
                    return true;
                default:
                    return false;
            }
        }
    }

    public WeddingMyCreationAdapter(Context context, ArrayList<String> paths, ClickListener clickListener) {
        this.context = context;
        this.paths = paths;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreationViewHolder creationViewHolder = (CreationViewHolder) holder;
        String path = this.paths.get(position);
        // The title is the last path segment, so "/videos/clip.mp4" shows as "clip.mp4"; the
        // selected state is what starts marquee scrolling when the title view uses marquee.
        creationViewHolder.titleView.setText(new File(path).getName());
        creationViewHolder.titleView.setSelected(true);
        Glide.with(this.context).load(path).into(creationViewHolder.thumbnailView);
        creationViewHolder.itemView.setOnClickListener(new CreationItemClickListener(this, position));
        creationViewHolder.playPauseView.setOnClickListener(new CreationPlayClickListener(this, position));
        creationViewHolder.overflowView.setOnClickListener(new CreationOverflowClickListener(this, creationViewHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false to inflate takes layout parameters from the parent without attaching the
        // row, which RecyclerView does itself.
        return new CreationViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }
}
