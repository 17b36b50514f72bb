/*
 * Feeds a RecyclerView one row per font asset path, showing each row's TextView in that font. Rows
 * are inflated from font_item and highlighted when their position equals selectedPosition. Each
 * row also gets a FontItemClickListener built from this adapter and that row's position.
 */
package videomedia.weddingphotovideo.text_helper.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import videomedia.weddingphotovideo.R;

public class FontAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    public String[] fonts;
    public OnFontClickListener clickListener;
    /**
     * Row index drawn with bg_selected. As an int field it starts at 0, so the first row is
     * highlighted until a caller changes it and the rows are bound again.
     */
    public int selectedPosition;


    public interface OnFontClickListener {
        void fontClickListener(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FontViewHolder(this, inflater.inflate(R.layout.font_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches are needed because holders are recycled: resource 0 clears a highlight
        // left over from an earlier position.
        if (this.selectedPosition == position) {
            ((FontViewHolder) holder).fontName.setBackgroundResource(R.drawable.bg_selected);
        } else {
            ((FontViewHolder) holder).fontName.setBackgroundResource(0);
        }
        // Loads the typeface from the app's assets on every bind. The path is relative to the
        // assets folder, and a missing asset makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]);
        ((FontViewHolder) holder).fontName.setTypeface(typeface);
        ((FontViewHolder) holder).fontName.setOnClickListener(new FontItemClickListener(this, position));

    }


    @Override
    public int getItemCount() {
        return this.fonts.length;
    }

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fonts = fontPaths;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontName;

        public FontViewHolder(FontAdapter adapter, View view) {
            super(view);
            this.fontName = (TextView) view.findViewById(R.id.tvFontName);
        }

    }
}
