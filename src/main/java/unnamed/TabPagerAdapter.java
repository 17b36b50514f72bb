package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingStickerImageActivity;

/**
 * The pages of an editor's bottom sheet, count of them: kind 0 gives the sticker editor's sticker
 * pages, kind 1 the text editors' option pages.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /** The stickers of each sticker page; the first of a page is its tab's icon. */
    static final int[][] STICKERS = {
            {R.drawable.emoji1f001, R.drawable.emoji1f002, R.drawable.emoji1f003},
            {R.drawable.emoji1f018, R.drawable.emoji1f019, R.drawable.emoji1f020},
            {R.drawable.emoji3f002, R.drawable.emoji3f003, R.drawable.emoji3f004}};

    private final int count;
    private final int kind;

    public TabPagerAdapter(FragmentManager fragmentManager, int count, int kind) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.kind = kind;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new StickerPage();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        page.setArguments(arguments);
        return page;
    }

    /** A grid of stickers; a tap adds that sticker to the editor's picture. */
    public static class StickerPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup grid = (ViewGroup) inflater.inflate(R.layout.sticker_page, container, false);
            for (final int sticker : STICKERS[requireArguments().getInt("position")]) {
                ImageView cell = (ImageView) inflater.inflate(R.layout.sticker_cell, grid, false);
                cell.setImageResource(sticker);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((WeddingStickerImageActivity) requireActivity()).addSticker(sticker);
                    }
                });
                grid.addView(cell);
            }
            return grid;
        }
    }
}
