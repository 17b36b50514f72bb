package unnamed;

import android.content.Intent;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingVideoPreviewActivity;

/**
 * What follows the interstitial after the selection is saved: the preview opens in place of the
 * selection screen. The preview's "add pictures" then starts a selection screen of its own, with
 * its extras, instead of bringing this one back to the front with the extras of the first start.
 */
public class AfterAdClick implements AdsUtils.InterClick {
    private final WeddingImageSelectionActivity activity;

    public AfterAdClick(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ClickAds() {
        activity.startActivity(new Intent(activity, WeddingVideoPreviewActivity.class));
        activity.finish();
    }
}
