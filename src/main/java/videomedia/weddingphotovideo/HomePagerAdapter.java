/*
 * Feeds the older home screen's pager a fixed set of pictures: getItem wraps the drawable for a
 * position in a Page fragment's arguments, and the page count is the length of pages.
 */
package videomedia.weddingphotovideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the older home screen's pager: one picture each.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
	static final int[] pages = { R.drawable.old_home_page1, R.drawable.old_home_page2,
			R.drawable.old_home_page3 };

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		// Kept in the arguments so that a Page the fragment manager recreates still knows its
		// picture.
		args.putInt("picture", pages[position]);
		Page page = new Page();
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	/** Shows the picture given in its "picture" argument. */
	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Built in code without a layout, so the container is not used.
			ImageView picture = new ImageView(inflater.getContext());
			picture.setImageResource(getArguments().getInt("picture"));
			return picture;
		}
	}
}
