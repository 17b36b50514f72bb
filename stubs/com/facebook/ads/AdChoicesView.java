// Stand-in for Audience Network 4.x (see README, "Stand-ins"): no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The "AdChoices" badge of a native ad: a plain, empty view. */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
