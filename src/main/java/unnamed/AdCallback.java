package unnamed;

import android.content.Intent;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.Weddingactivity.WeddingVideoPreviewActivity;

/**
 * What follows the ad of the preview's music buttons: the system's audio picker, whose pick comes
 * back to the preview as result 101.
 */
public class AdCallback implements AdsUtils.InterClick {
    private final WeddingVideoPreviewActivity activity;

    public AdCallback(WeddingVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ClickAds() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        activity.startActivityForResult(intent, 101);
    }
}
