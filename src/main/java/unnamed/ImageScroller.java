package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * The picture strip of the sticker and text editors: square thumbnails of the screen's list, whose
 * entry 0 is a pad. A pad before and after the pictures lets each picture scroll to the middle of
 * the strip, where it is the one shown; the selected picture is framed.
 */
public class ImageScroller extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int itemWidth;
    public final int padWidth;
    private final int endPadWidth;
    private final ArrayList<ImageData> images;
    private int selectedPosition;

    public ImageScroller(ArrayList<ImageData> images, int stripWidth, int itemWidth) {
        this.images = images;
        this.itemWidth = itemWidth;
        this.padWidth = (stripWidth - itemWidth) / 2;
        this.endPadWidth = stripWidth - padWidth - itemWidth;
    }

    /**
     * Fills the screen's list with the pad and the selected pictures and sets the measured strip
     * up with them; the listener follows its scrolling.
     */
    public static ImageScroller attach(RecyclerView strip, ArrayList<ImageData> list, RecyclerView.OnScrollListener listener) {
        list.clear();
        list.add(new ImageData());
        list.addAll(MyApplication.selectedImages);
        ImageScroller scroller = new ImageScroller(list, strip.getWidth(), strip.getHeight());
        strip.setLayoutManager(new LinearLayoutManager(strip.getContext(), LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(scroller);
        strip.addOnScrollListener(listener);
        return scroller;
    }

    /**
     * Scrolls the picture nearest to the middle into it, from the pixels scrolled so far; true when
     * it is already there.
     */
    public boolean settle(RecyclerView strip, int scrolled) {
        int missing = Math.round((float) scrolled / itemWidth) * itemWidth - scrolled;
        if (missing != 0) {
            strip.smoothScrollBy(missing, 0);
        }
        return missing == 0;
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 || position == images.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 0 ? new View(parent.getContext()) : new ImageView(parent.getContext());
        if (view instanceof ImageView) {
            int frame = itemWidth / 16;
            view.setPadding(frame, frame, frame, frame);
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        int width = position == 0 ? padWidth : position == images.size() ? endPadWidth : itemWidth;
        view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        if (view instanceof ImageView) {
            view.setBackgroundColor(position == selectedPosition ? ContextCompat.getColor(view.getContext(), R.color.colorAccent) : Color.TRANSPARENT);
            Glide.with(view.getContext()).load(images.get(position).imagePath).centerCrop().into((ImageView) view);
        }
    }
}
