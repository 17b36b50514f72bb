/*
 * Receives touch start, move and end positions, a fling velocity and a draw notification for a
 * waveform.
 */
package videomedia.weddingphotovideo.soundfile;

public interface Waveform$WaveformListener {
    public void waveformTouchStart(float x);
    public void waveformTouchMove(float x);
    public void waveformTouchEnd();
    public void waveformFling(float velocity);
    public void waveformDraw();
}
