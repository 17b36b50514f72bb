package videomedia.weddingphotovideo.soundfile;

/**
 * Waveform view callbacks: touch start, move and end, plus fling and redraw.
 */
public interface Waveform$WaveformListener {
    public void waveformTouchStart(float f);
    public void waveformTouchMove(float f);
    public void waveformTouchEnd();
    public void waveformFling(float f);
    public void waveformDraw();
}
