package videomedia.weddingphotovideo.Weddingactivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import videomedia.weddingphotovideo.helper.MyApplication;

/**
 * The duration bar of the preview: the seconds that each picture stays on screen, in the preview
 * and in the exported video, and the times that follow from them.
 */
public class DurationChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final WeddingVideoPreviewActivity activity;

    public DurationChangeListener(WeddingVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        MyApplication.imageDuration = value;
        activity.secondsPerImage = value;
        int current = (int) (activity.frameIndex / 30.0f * value);
        activity.currentTimeText.setText(String.format("%02d:%02d", current / 60, current % 60));
        int end = (activity.images.size() - 1) * value;
        activity.endTimeText.setText(String.format("%02d:%02d", end / 60, end % 60));
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
