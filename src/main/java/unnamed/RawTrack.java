package unnamed;

import videomedia.weddingphotovideo.R;

/**
 * The themes, each with its bundled music track in res/raw.
 */
public enum RawTrack {
    Shine(R.raw.shine);

    private final int resId;

    RawTrack(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
