/*
 * Turns the dialog's written text into a new text sticker. The text and size are copied into the
 * temporary view, which seeds a CustomTextView added over the picture frame. The previous
 * sticker's border is removed before the new one becomes the screen's edit target, and then the
 * dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextImageActivity;
import videomedia.weddingphotovideo.sticker_text.CustomTextView;

/**
 * OK of the older text screen's dialog: txtTemp renders the written text, which becomes a text
 * sticker on the picture, the screen's last text, in edit mode.
 */
public class OkClickListener implements View.OnClickListener {
    private final WeddingTextImageActivity activity;
    private final EditText editText;
    private final TextView txtTemp;
    private final Dialog dialog;

    public OkClickListener(WeddingTextImageActivity activity, EditText editText, TextView txtTemp, TextView txtOk, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.txtTemp = txtTemp;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        txtTemp.setText(editText.getText());
        // getTextSize returns pixels, so setting the size in pixel units keeps it unchanged; the
        // default unit would scale it again.
        txtTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
        CustomTextView text = new CustomTextView(activity, txtTemp, activity.ontouch);
        activity.frameLayout.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.touch.removeBorder();
        activity.myeditView = text;
        text.setInEdit(true);
        dialog.dismiss();
    }
}
