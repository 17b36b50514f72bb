// Stand-in for the Google Mobile Ads SDK (see README, "Stand-ins"): no ad is ever served.
package com.google.android.gms.ads;

/** The video or main image of a native ad. */
public interface MediaContent {
}
