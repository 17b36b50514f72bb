// Stand-in for the Google Mobile Ads SDK (see README, "Stand-ins"): no ad is ever served.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;

/** A failed load. Every load of the stand-in ends in {@link #noFill}. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Logs the request (tag "Ads") and hands "no fill" to the callback on the main looper. */
    public static void noFill(String adUnitId, Consumer<LoadAdError> callback) {
        Log.d("Ads", "load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new LoadAdError(3, "No fill.")));
    }
}
