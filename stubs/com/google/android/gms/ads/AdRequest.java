// Stand-in for the Google Mobile Ads SDK (see README, "Stand-ins"): no ad is ever served.
package com.google.android.gms.ads;

/** An ad request; the stand-in's requests carry nothing. */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
