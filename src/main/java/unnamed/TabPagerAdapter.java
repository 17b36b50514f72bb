/*
 * Builds each bottom-sheet page on demand from its position, which it stores in the page's
 * arguments so that a page the fragment manager recreates can rebuild itself. Sticker pages take
 * their stickers from STICKERS by that position and call back into WeddingStickerImageActivity.
 * The colour, font and size pages all go through restyle, which finds the text to change on
 * whichever text editor hosts the sheet. Callers choose count, and with kind 0 it must not exceed
 * the three rows of STICKERS.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.io.IOException;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingStickerImageActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingTextActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingTextImageActivity;
import videomedia.weddingphotovideo.sticker_text.CustomTextView;
import videomedia.weddingphotovideo.text_helper.adapter.FontAdapter;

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

    /**
     * Number of pages the pager shows; for kind 1, every position past 2 becomes a size page.
     */
    private final int count;
    /**
     * 0 for sticker pages, any other value for the text option pages.
     */
    private final int kind;

    public TabPagerAdapter(FragmentManager fragmentManager, int count, int kind) {
        // Only the page on screen is resumed; the pages beside it stay created but not resumed.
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
        // With kind 1, position 0 gives the colours, 1 the fonts, and 2 or more the size bar; with
        // kind 0 every position is a sticker page.
        Fragment page = kind == 0 ? new StickerPage() : position == 0 ? new ColourPage() : position == 1 ? new FontPage() : new SizePage();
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
            // The position picks the row; a position of 3 or more would fall outside STICKERS.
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

    /**
     * Restyles the text that the option pages act on, the text editor's active sticker or the
     * older screen's last text: a colour, a font or a size in sp; null and 0 leave one as it is.
     */
    static void restyle(FragmentActivity activity, Integer colour, Typeface font, int size) {
        TextView text = null;
        CustomTextView rendered = null;
        // The text editor is checked first; its active sticker's main view is changed directly,
        // and since rendered stays null, nothing is re-rendered.
        if (activity instanceof WeddingTextActivity && ((WeddingTextActivity) activity).activeSticker != null) {
            text = ((WeddingTextActivity) activity).activeSticker.getMainView();
        } else if (activity instanceof WeddingTextImageActivity && ((WeddingTextImageActivity) activity).myeditView != null) {
            // On the older screen the text sits inside a CustomTextView, which is kept so it can
            // render again after the change.
            rendered = ((WeddingTextImageActivity) activity).myeditView;
            text = rendered.text;
        }
        // With no active sticker, no edit view, or another activity, the tap changes nothing.
        if (text == null) {
            return;
        }
        if (colour != null) {
            text.setTextColor(colour);
        }
        if (font != null) {
            text.setTypeface(font);
        }
        // A size of 0 or less means no size, so a size bar moved to 0 leaves the text as it was.
        if (size > 0) {
            text.setTextSize(size);
        }
        // Runs only after every property is set, so one render carries all of them.
        if (rendered != null) {
            rendered.render();
        }
    }

    /** The text colours; a tap colours the text. */
    public static class ColourPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup grid = (ViewGroup) inflater.inflate(R.layout.sticker_page, container, false);
            grid.setBackgroundResource(R.color.shimmer_color); // so that white shows too
            for (final int colour : getResources().getIntArray(R.array.text_colours)) {
                View cell = inflater.inflate(R.layout.text_colour_cell, grid, false);
                cell.setBackgroundColor(colour);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the colour is passed; the null font and size 0 keep the other
                        // properties.
                        restyle(requireActivity(), colour, null, 0);
                    }
                });
                grid.addView(cell);
            }
            return grid;
        }
    }

    /** The fonts of the app's assets/fonts, each shown in itself; a tap sets the text in it. */
    public static class FontPage extends Fragment implements FontAdapter.OnFontClickListener {
        /**
         * Asset paths of the fonts; the click callback indexes the same array the adapter shows,
         * so a position maps straight to a path.
         */
        private String[] fonts;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            try {
                fonts = requireContext().getAssets().list("fonts");
            } catch (IOException e) {
                // With no readable fonts folder the list is simply empty.
                fonts = new String[0];
            }
            for (int i = 0; i < fonts.length; i++) {
                // Prefixed so each entry is a path from the asset root, which FontAdapter and
                // Typeface.createFromAsset both receive; for example "a.ttf" becomes
                // "fonts/a.ttf".
                fonts[i] = "fonts/" + fonts[i];
            }
            FontAdapter adapter = new FontAdapter(requireContext(), fonts);
            adapter.clickListener = this;
            RecyclerView list = new RecyclerView(requireContext());
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            list.setAdapter(adapter);
            return list;
        }

        @Override
        public void fontClickListener(int position) {
            // Loads a new Typeface from the asset on each tap, without caching.
            restyle(requireActivity(), null, Typeface.createFromAsset(requireContext().getAssets(), fonts[position]), 0);
        }
    }

    /** The text size bar, in sp. */
    public static class SizePage extends Fragment implements DiscreteSeekBar.OnProgressChangeListener {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View page = inflater.inflate(R.layout.text_size_page, container, false);
            ((DiscreteSeekBar) page.findViewById(R.id.sbStickerTextSize)).setOnProgressChangeListener(this);
            return page;
        }

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            // Applied on every change, whether it comes from the user's drag or not; the value is
            // used as sp.
            restyle(requireActivity(), null, null, value);
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        }
    }
}
