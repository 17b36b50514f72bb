package unnamed;

import android.app.Dialog;

/** "Later" of the rating dialog: the dialog closes, to show again on the next visit. */
public class LaterClickListener extends DialogCloseListener {
    public LaterClickListener(Dialog dialog) {
        super(dialog);
    }
}
