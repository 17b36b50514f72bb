/*
 * Binds the shared static MyApplication.selectedImages list to a grid of edit slots, and while
 * hideAddItem is false it pads the count with 20 filler slots past the real images.
 * getItemViewType decides for each position whether it is a real slot (0) or a filler (1).
 * onBindViewHolder hides fillers. For real slots it decodes the image file, shows the remove
 * button only when more than three images remain, and draws the selection border at
 * selectedPosition. Each bind builds new EditImageClickListener and RemoveImageClickListener
 * objects from the adapter, the item and the position.
 */
package videomedia.weddingphotovideo.Weddingadapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * Shows MyApplication.selectedImages, which is static and shared. View type 0 is a real image slot
 * and type 1 is an invisible filler slot.
 */
public class WeddingEditImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MyApplication app;
    public Context context;
    /**
     * When true, getItemCount equals the image count and getItemViewType returns 0 for every
     * position.
     */
    public boolean hideAddItem = false;
    public LayoutInflater inflater;
    public OnEditItemClickListner listener;
    /**
     * Position whose frame gets border_2 while every other slot gets border_1; as an int field it
     * starts at 0.
     */
    public int selectedPosition;
    public String editorName = "";

    public interface OnEditItemClickListner {
        void OnEditItemClickListner(View view, ImageData imageItem, int position);
    }

    public WeddingEditImageAdapter(Context context, String editorName) {
        this.context = context;
        this.app = MyApplication.instance;
        this.inflater = LayoutInflater.from(context);
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        Glide.with((FragmentActivity) context);
        this.editorName = editorName;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.hideAddItem) {
            return 0;
        }
        // Example: with 5 images and hideAddItem false, the count is 25, positions 0–4 are type 0
        // and positions 5–24 are type 1.
        if (position < MyApplication.selectedImages.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        if (this.hideAddItem) {
            return MyApplication.selectedImages.size();
        }
        // Extra invisible placeholder items while the add slots are shown
        return MyApplication.selectedImages.size() + 20;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Filler slots are hidden rather than removed, so they keep their space in the layout but
        // show nothing and get no listeners.
        if (getItemViewType(position) == 1) {
            viewHolder.itemRoot.setVisibility(View.INVISIBLE);
            return;
        }
        viewHolder.itemRoot.setVisibility(View.VISIBLE);
        // A position at or past the list size gets an empty ImageData instead of throwing
        // IndexOutOfBoundsException.
        ImageData item = MyApplication.selectedImages.size() <= position ? new ImageData() : MyApplication.selectedImages.get(position);
        // decodeFile returns null when the path can't be decoded, and setImageBitmap(null) then
        // leaves the slot empty.
        viewHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(item.imagePath));
        // Example: with 3 images every remove button is gone, and with 4 images each real slot
        // shows one.
        if (hasAtMostThreeImages()) {
            viewHolder.removeButton.setVisibility(View.GONE);
        } else {
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        }
        if (this.selectedPosition == position) {
            viewHolder.frameView.setBackgroundResource(R.drawable.border_2);
        } else {
            viewHolder.frameView.setBackgroundResource(R.drawable.border_1);
        }
        // The listeners capture the item and position at bind time, so a stale position stays
        // until the slot is rebound.
        viewHolder.imageView.setOnClickListener(new EditImageClickListener(this, item, position));
        viewHolder.removeButton.setOnClickListener(new RemoveImageClickListener(this, item, position));
    }

    public final boolean hasAtMostThreeImages() {
        return MyApplication.selectedImages.size() <= 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.edit_image_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ImageViewHolder(this, itemView);
        if (getItemViewType(viewType) == 1) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        return viewHolder;
    }

    /**
     * Caches the views of edit_image_item; itemRoot is the inflated root, whose visibility is
     * toggled for filler slots.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public ImageView imageView;
        public FrameLayout clickableView;
        public FrameLayout frameView;
        public ImageView removeButton;

        public ImageViewHolder(WeddingEditImageAdapter adapter, View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            this.imageView = itemView.findViewById(R.id.ivImage);
            this.removeButton = itemView.findViewById(R.id.ivRemove1);
            this.clickableView = itemView.findViewById(R.id.clickableView1);
            this.frameView = itemView.findViewById(R.id.frmImage);
        }
    }
}
