package unnamed;

import android.media.MediaPlayer;

import videomedia.weddingphotovideo.Weddingactivity.WeddingVideoPlayActivity;

/** The exported video is ready: the seek bar spans it in milliseconds, the labels show it, it plays. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final WeddingVideoPlayActivity activity;

    public VideoPreparedListener(WeddingVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.sbVideo.setMax(mediaPlayer.getDuration());
        activity.tvDuration1.setText(AppStorage.formatDuration(mediaPlayer.getCurrentPosition()));
        activity.tvDuration.setText(AppStorage.formatDuration(mediaPlayer.getDuration()));
        activity.videoView.start();
    }
}
