// Stand-in for Audience Network 4.x (see README, "Stand-ins"): no ad is ever served.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Why an ad did not load. Every load of the stand-in ends in {@link #NO_FILL}. */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    /** Logs the request (tag "Ads") and tells the listener "no fill" on the main looper. */
    static void noFill(Ad ad, String placementId, AdListener listener) {
        Log.d("Ads", "load " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(ad, NO_FILL);
            }
        });
    }
}
