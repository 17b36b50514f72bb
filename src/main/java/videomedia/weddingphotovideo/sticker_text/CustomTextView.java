package videomedia.weddingphotovideo.sticker_text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A text sticker of the older text screen: a sticker whose bitmap is its text view drawn. A touch
 * on it tells the screen, then makes it the one in edit mode; its delete handle removes it.
 */
public class CustomTextView extends StickerView {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /** The text, in its style; render() shows a change of it. */
    public final TextView text;

    public CustomTextView(Context context, TextView text, final OnTouchSticker onTouchSticker) {
        super(context);
        this.text = text;
        setOperationListener(new OperationListener() {
            @Override
            public void onDeleteClick() {
                ((ViewGroup) getParent()).removeView(CustomTextView.this);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                onTouchSticker.onTouchedSticker();
                setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
            }
        });
        render();
    }

    public void render() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        text.measure(unspecified, unspecified);
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, text.getWidth()), Math.max(1, text.getHeight()), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        setImageBitmap(bitmap);
    }
}
