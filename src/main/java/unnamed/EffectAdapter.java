/*
 * Feeds the effect row: each cell is an icon tinted with the colour filter of the effect at the
 * same position, so the icons must be in EffectClickListener's effect order; positions past 16 all
 * get the default night filter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The filter editor's effect row: cell i shows icon i under effect i, so that each cell shows
 * what its effect does.
 */
public class EffectAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Drawable resource ids; the list's size is the cell count.
     */
    private final ArrayList<Integer> icons;

    public EffectAdapter(Context context, ArrayList<Integer> icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 4 dp in pixels, truncated: at a density of 2.0 this is 8 px, at 1.5 it is 6 px.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setAdjustViewBounds(true);
        cell.setImageResource(icons.get(position));
        cell.setColorFilter(EffectClickListener.filter(position));
        return cell;
    }
}
