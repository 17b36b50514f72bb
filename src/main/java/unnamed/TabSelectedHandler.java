/*
 * Keeps the tab screen's pager in step with its tab bar by moving the pager to the selected tab's
 * position; unselecting and reselecting do nothing.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTabActivity;

/**
 * The tab screen's tab bar: the selected tab brings its banner page.
 */
public class TabSelectedHandler implements TabLayout.OnTabSelectedListener {
    private final WeddingTabActivity activity;

    public TabSelectedHandler(WeddingTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab and page positions must match one to one.
        activity.customViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
