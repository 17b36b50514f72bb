package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner events of AdsUtils.loadBannerAd: a loaded banner hides the loader placeholder, a failed
 * one shows it again in the banner's place.
 */
public class BannerAdListener extends AdListener {
    private final RelativeLayout bannerLoader;

    public BannerAdListener(RelativeLayout bannerLoader) {
        this.bannerLoader = bannerLoader;
    }

    @Override
    public void onAdLoaded() {
        bannerLoader.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        bannerLoader.setVisibility(View.VISIBLE);
    }
}
