// Stand-in for the Google Mobile Ads SDK (see README, "Stand-ins"): no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An older SDK's native ad view, declared in layouts: a plain, empty view. */
public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nobody listens: the "no fill" only goes to the log. */
    public void loadAd(AdRequest adRequest) {
        LoadAdError.noFill("native express", error -> { });
    }
}
