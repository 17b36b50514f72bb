package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import videomedia.weddingphotovideo.More_App.PlayStoreActivity;
import videomedia.weddingphotovideo.R;

/**
 * A failed more-apps request: the screen has nothing to show, so it says so and closes.
 */
public class AdsErrorListener implements Response.ErrorListener {
    private final PlayStoreActivity activity;

    public AdsErrorListener(PlayStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.moreapps_load_failed, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
