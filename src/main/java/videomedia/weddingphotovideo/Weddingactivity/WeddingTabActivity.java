/*
 * Builds two pagers from a received tab list and keeps them on the same page. OnTabListReceived is
 * the callback that fills both adapters in parallel: each entry yields a content page for the
 * swipeable pager and a banner page for a second pager whose swiping is off. It relies on onCreate
 * having already bound the views. The first pager's page-change listener records selectedPosition
 * and moves the second pager to match, so index i means the same TabList in both. A connectivity
 * receiver is registered in onResume and unregistered in onPause.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerFragment;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ConnectivityReceiver;
import unnamed.TabListStore;
import unnamed.TabPageFragment;
import unnamed.TabSelectedHandler;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.model.TabList;
import videomedia.weddingphotovideo.parser.TabAppListJSONParser;
import videomedia.weddingphotovideo.view.CustomViewPager;

@SuppressLint("WrongConstant")
public class WeddingTabActivity extends AppCompatActivity implements TabAppListJSONParser.TabListListener {

    /**
     * Holds the content pages shown in viewPager; secondPagerAdapter holds the banner pages, and
     * both have the same order.
     */
    public TabPagerAdapter firstPagerAdapter;
    public TabPagerAdapter secondPagerAdapter;
    public ViewPager viewPager;
    public CustomViewPager customViewPager;
    public TabLayout tabLayout;
    /**
     * Index reapplied to both pagers whenever the adapters are rebuilt; updated by the page-change
     * listener.
     */
    public int selectedPosition = 0;
    public ConnectivityReceiver connectivityReceiver;
    @Override
    public void OnTabListReceived(ArrayList<TabList> resultList) {
        if (resultList != null && resultList.size() > 0) {
            // Publishes the list through the static TabListStore field so other code can read it.
            TabListStore.tabLists = resultList;
            // Both adapters are created fresh on every callback, so an earlier set of pages is
            // discarded.
            firstPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            secondPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // Each pass appends one fragment and one title to each adapter, so three entries give
            // each adapter three pages and three titles, in the same order.
            for (int i = 0; i < resultList.size(); i++) {
                String bannerImage = resultList.get(i).getBanner_image();
                String bannerPackage = resultList.get(i).getBanner_package();
                Bundle bundle = new Bundle();
                bundle.putString("bannerImage", bannerImage);
                bundle.putString("bannerLink", bannerPackage);
                Fragment bannerFrag = new BannerFragment();
                bannerFrag.setArguments(bundle);
                TabList tabList = resultList.get(i);
                secondPagerAdapter.fragments.add(bannerFrag);
                secondPagerAdapter.titles.add(tabList);
                Bundle tabBundle = new Bundle();
                // The TabList is passed to the page as a Parcelable argument.
                tabBundle.putParcelable("tabList", tabList);
                Fragment tabFrag = new TabPageFragment();
                tabFrag.setArguments(tabBundle);
                firstPagerAdapter.fragments.add(tabFrag);
                firstPagerAdapter.titles.add(tabList);

            }
            viewPager.setAdapter(firstPagerAdapter);
            // Keeps one page on each side of the current page alive.
            viewPager.setOffscreenPageLimit(1);
            customViewPager.setAdapter(secondPagerAdapter);
            customViewPager.setOffscreenPageLimit(1);
            // Tabs follow only the first pager, so tab labels come from firstPagerAdapter's
            // titles.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setOnTabSelectedListener(new TabSelectedHandler(this));
            // selectedPosition starts at 0, so the first build opens the first page.
            viewPager.setCurrentItem(selectedPosition);
            customViewPager.setCurrentItem(selectedPosition);

        } else {
            // An empty list replaces any earlier list in the store before the activity closes.
            TabListStore.tabLists = new ArrayList<>();
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_app);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        customViewPager = findViewById(R.id.viewPager1);
        // The second pager cannot be swiped; it only moves through setCurrentItem calls.
        customViewPager.setPagingEnabled(false);
        // keep the second pager in step with the first one
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Storing the position lets a later rebuild of the adapters reopen the same page.
                selectedPosition = position;
                customViewPager.setCurrentItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the instance made in the matching onResume; a new receiver is created on
        // each resume.
        unregisterReceiver(connectivityReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        connectivityReceiver = new ConnectivityReceiver(this);
        // Listens for the system connectivity-change broadcast.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

    }

    /**
     * Serves pages from two lists that the caller fills in step; the count comes from fragments,
     * so titles needs at least as many entries.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<TabList> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            // The label is the TabList's tab name.
            return titles.get(position).getTab_name();
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        // page count
        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
