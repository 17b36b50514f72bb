package videomedia.weddingphotovideo.sticker_text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker over the whole of its parent. The bitmap is drawn through a matrix, so that it
 * can be dragged, scaled and rotated. In edit mode it has a border, a delete handle at its top left
 * corner and a scale and rotate handle at its bottom right one.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int NONE = 0, DRAG = 1, TURN = 2, DELETE = 3;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handleRadius / 6);
    }

    public void setImageResource(int resId) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** A new bitmap keeps the place, size and angle of the one before. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5],
                    c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, paint);
            // the delete handle is a white cross on black, the other handle white in a black ring
            float arm = handleRadius / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(c[4], c[5], handleRadius * 2 / 3, paint);
            canvas.drawLines(new float[]{c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm}, paint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        place();
    }

    /** At first the sticker is in the middle of the view, at most half its smaller side. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min(1, Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** Top left, top right, bottom right and bottom left of the bitmap in the view, x then y. */
    private float[] corners() {
        float[] c = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(c);
        return c;
    }

    /** The middle of the bitmap in the view. */
    private float[] centre() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    /**
     * A press on the delete handle deletes when it lifts; one on the other handle scales and turns
     * the sticker about its middle; one on the bitmap drags it and makes it the edited sticker. A
     * press beside them is left to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                float[] c = corners();
                float[] point = {x, y};
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                inverse.mapPoints(point);
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    mode = DELETE;
                } else if (inEdit && Math.hypot(x - c[4], y - c[5]) <= handleRadius) {
                    mode = TURN;
                } else if (point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight()) {
                    mode = DRAG;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    float[] m = centre();
                    float scale = (float) (Math.hypot(x - m[0], y - m[1]) / Math.hypot(lastX - m[0], lastY - m[1]));
                    double turn = Math.atan2(y - m[1], x - m[0]) - Math.atan2(lastY - m[1], lastX - m[0]);
                    matrix.postScale(scale, scale, m[0], m[1]);
                    matrix.postRotate((float) Math.toDegrees(turn), m[0], m[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE && operationListener != null) {
                    operationListener.onDeleteClick();
                }
                mode = NONE;
                break;
            default:
                mode = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
