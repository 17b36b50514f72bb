package unnamed;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextActivity;

/**
 * The size bar of the text editor's dialog: the text being written takes its value, in sp.
 */
public class TextSizeChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final WeddingTextActivity activity;

    public TextSizeChangeListener(WeddingTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        activity.textEditor.setTextSize(value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
