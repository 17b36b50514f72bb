// Stand-in for the Google Mobile Ads SDK (see README, "Stand-ins"): no ad is ever served.
package com.google.android.gms.ads;

/** Banner sizes. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
