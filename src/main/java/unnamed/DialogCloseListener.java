package unnamed;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog that the tapped view belongs to. */
public class DialogCloseListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
