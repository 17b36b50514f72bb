package unnamed;

import videomedia.weddingphotovideo.R;

/**
 * The themes, each with its bundled music track in res/raw and the frame drawn over its video.
 */
public enum RawTrack {
    Shine(R.raw.shine, R.drawable.frame_shine),
    Love(R.raw.love, R.drawable.frame_love),
    Royal(R.raw.royal, R.drawable.frame_royal);

    private final int resId;
    private final int frameId;

    RawTrack(int resId, int frameId) {
        this.resId = resId;
        this.frameId = frameId;
    }

    public int getResId() {
        return resId;
    }

    public int getFrameId() {
        return frameId;
    }
}
