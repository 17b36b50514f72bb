package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import videomedia.weddingphotovideo.Weddingactivity.WeddingTextActivity;
import videomedia.weddingphotovideo.model.AddTextModel;
import videomedia.weddingphotovideo.text_helper.view.TextStickerView;

/**
 * OK of the text editor's dialog: the dialog's text, in its size, colour and alignment, becomes a
 * text sticker in the middle of the current picture, and the active one.
 */
public class DialogOkClickListener implements View.OnClickListener {
    private final WeddingTextActivity activity;

    public DialogOkClickListener(WeddingTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextStickerView sticker = new TextStickerView(activity, activity.touchStickerListener);
        TextView text = sticker.getMainView();
        text.setText(activity.textEditor.getText());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.textEditor.getTextSize());
        text.setTextColor(activity.textEditor.getCurrentTextColor());
        text.setGravity(activity.textEditor.getGravity());
        // the sticker's view id is its index in stickerItems
        sticker.setId(activity.stickerItems.size());
        activity.textFrame.addView(sticker);
        activity.stickerItems.add(new StickerItem(sticker.getId(), sticker));
        activity.textModels.add(new AddTextModel(sticker, activity.currentImageIndex - 1, true, true));
        activity.activeSticker = sticker;
        activity.textSettingButton.setVisibility(View.VISIBLE);
        activity.textDialog.dismiss();
    }
}
