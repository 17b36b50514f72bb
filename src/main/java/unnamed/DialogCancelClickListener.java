package unnamed;

import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextActivity;

/**
 * Cancel of the text editor's dialog: it closes, and no text is added.
 */
public class DialogCancelClickListener implements View.OnClickListener {
    private final WeddingTextActivity activity;

    public DialogCancelClickListener(WeddingTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.textDialog.dismiss();
    }
}
