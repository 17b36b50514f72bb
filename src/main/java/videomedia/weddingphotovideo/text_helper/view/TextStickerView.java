package videomedia.weddingphotovideo.text_helper.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A text sticker of the text editor: StickerView's frame and handles round a text view, which
 * the option pages restyle. The sticker is as big as its text.
 */
public class TextStickerView extends StickerView {
    private TextView text;

    public TextStickerView(Context context, OnTouchSticker touchStickerListener) {
        super(context, touchStickerListener);
    }

    @Override
    public TextView getMainView() {
        // StickerView's constructor asks for it first, before this class's fields are set
        if (text == null) {
            text = new TextView(getContext());
            int padding = dpToPx(16, getContext());
            text.setPadding(padding, padding, padding, padding);
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        text.measure(unspecified, unspecified);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(text.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(text.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
    }
}
