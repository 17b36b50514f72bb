package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.Weddingactivity.WeddingTabActivity;
import videomedia.weddingphotovideo.parser.TabAppListJSONParser;

/**
 * The tab screen's connectivity watch: once the device is online, the tab list is fetched for the
 * screen.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final WeddingTabActivity activity;

    public ConnectivityReceiver(WeddingTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AdsUtils.isNetworkAvailable(context)) {
            new TabAppListJSONParser(activity, activity).start();
        }
    }
}
