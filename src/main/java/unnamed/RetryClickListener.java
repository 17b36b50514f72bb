package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.Ads.StartPage;

/**
 * The retry view of the home screen's offline dialog: once online it closes the dialog and asks
 * for the ad configuration, if none was parsed yet; still offline, it says so.
 */
public class RetryClickListener implements View.OnClickListener {
    private final StartPage startPage;
    private final Activity activity;

    public RetryClickListener(StartPage startPage, Activity activity) {
        this.startPage = startPage;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!AdsUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
            return;
        }
        if (startPage.internetDialog != null && startPage.internetDialog.isShowing()) {
            startPage.internetDialog.dismiss();
        }
        if (!AdsUtils.configLoaded) {
            startPage.loadAdsConfig(activity);
        }
    }
}
