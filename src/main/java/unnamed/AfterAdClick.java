package unnamed;

import android.content.Intent;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingVideoPreviewActivity;

/**
 * What follows the interstitial after the selection is saved: the preview opens for request 112,
 * whose RESULT_OK closes the selection screen too.
 */
public class AfterAdClick implements AdsUtils.InterClick {
    private final WeddingImageSelectionActivity activity;

    public AfterAdClick(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ClickAds() {
        activity.startActivityForResult(new Intent(activity, WeddingVideoPreviewActivity.class), 112);
    }
}
