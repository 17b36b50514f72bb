package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import videomedia.weddingphotovideo.Ads.AdsUtils;

/**
 * The slider of the more-apps screen: a banner page for each of the first four apps of
 * AdsUtils.adList (the grid shows the others).
 */
public class SlidePagerAdapter extends FragmentPagerAdapter {

    public SlidePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        AdItem item = AdsUtils.adList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("bannerImage", item.icon);
        bundle.putString("bannerLink", item.packageName);
        Fragment slide = new BannerFragment();
        slide.setArguments(bundle);
        return slide;
    }

    @Override
    public int getCount() {
        return Math.min(4, AdsUtils.adList.size());
    }
}
