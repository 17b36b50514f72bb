/*
 * Passes playback starts and pauses on to one optional listener, right after VideoView has acted
 * on them.
 */
package videomedia.weddingphotovideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its screen when playback starts and when it pauses.
 */
public class MyVideoView extends VideoView {
    private PlayPauseListner playPauseListner;

    public interface PlayPauseListner {
        void onVideoPlay();

        void onVideoPause();
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayPauseListner(PlayPauseListner listener) {
        // Only one listener is kept: a later call replaces it, and null stops the reports.
        this.playPauseListner = listener;
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListner != null) {
            playPauseListner.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListner != null) {
            playPauseListner.onVideoPause();
        }
    }
}
