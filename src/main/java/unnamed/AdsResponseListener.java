package unnamed;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.More_App.PlayStoreActivity;

/**
 * Reads the more-apps reply (a JSON array of apps, see AdItem) into AdsUtils.adList and shows it.
 * A reply that does not read ends like a failed request.
 */
public class AdsResponseListener implements Response.Listener<String> {
    private final PlayStoreActivity activity;

    public AdsResponseListener(Context context, PlayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String reply) {
        try {
            JSONArray apps = new JSONArray(reply);
            for (int i = 0; i < apps.length(); i++) {
                AdsUtils.adList.add(new AdItem(apps.getJSONObject(i)));
            }
        } catch (JSONException e) {
            AdsUtils.adList.clear();
            new AdsErrorListener(activity).onErrorResponse(new ParseError(e));
            return;
        }
        activity.setupViews();
    }
}
