/*
 * Declares a callback pair with no-argument start and finish hooks.
 */
package videomedia.weddingphotovideo.LoveVideoLib.libabc;

interface ResponseHandler {
    void onFinish();

    void onStart();
}
