package unnamed;

import android.media.MediaPlayer;

import videomedia.weddingphotovideo.Weddingactivity.WeddingVideoPlayActivity;

/**
 * The exported video has ended: the 100 ms updates stop and both labels show the full duration,
 * which the last update may have stopped short of.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final WeddingVideoPlayActivity activity;

    public VideoCompletionListener(WeddingVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.ispaused = true;
        activity.ldHandler.removeCallbacks(activity.runnable);
        activity.tvDuration1.setText(AppStorage.formatDuration(mediaPlayer.getDuration()));
        activity.tvDuration.setText(AppStorage.formatDuration(mediaPlayer.getDuration()));
    }
}
