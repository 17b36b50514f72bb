// Stand-in for the Google Mobile Ads SDK (see README, "Stand-ins"): no ad is ever served.
package com.google.android.gms.ads;

/** Why an ad could not be loaded or shown. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return code + ": " + message;
    }
}
