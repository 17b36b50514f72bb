package unnamed;

import android.app.Dialog;
import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextImageActivity;

/**
 * Cancel of the older text screen's dialog: it closes, and no text is added.
 */
public class CancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public CancelClickListener(WeddingTextImageActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
