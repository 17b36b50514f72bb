/*
 * Receives image and video frame progress, plus a string when finished.
 */
package videomedia.weddingphotovideo.c_interface;

public interface OnProgressReceiver {
    void onImageProgressFrameUpdate(float progress);

    void onProgressFinish(String str);

    void onVideoProgressFrameUpdate(float progress);
}
