// Stand-in for Audience Network 4.x (see README, "Stand-ins"): no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** A native ad for one placement. It never loads, so it has no assets (all null). */
public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        AdError.noFill(this, placementId, listener);
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** Fetches nothing: there is no image to show. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    public enum MediaCacheFlag {
        ALL
    }

    public abstract static class Image {
        public abstract int getWidth();

        public abstract int getHeight();
    }
}
