/*
 * Draws and hit-tests the same grid: the view's width split evenly by the number of colours, so
 * the swatch drawn at an x is the one a touch there picks.
 */
package videomedia.weddingphotovideo.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour swatches of equal width. A touch selects the swatch under the finger, which is
 * drawn at full height while the others are inset, and tells the listener of a new colour.
 */
public class LineColorPicker extends View {
    private final Paint paint = new Paint();
    /**
     * One black swatch that matches selectedColor, so the default draws as selected.
     */
    private int[] colors = {Color.BLACK};
    private int selectedColor = Color.BLACK;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 300 px wide view with 5 colours gives 60 px swatches.
        float width = getWidth() / (float) colors.length;
        // A 100 px tall view draws unselected swatches from 20 to 80 px.
        float inset = getHeight() / 5f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Selection is matched by colour value, so a colour listed twice draws full height at
            // both places.
            float margin = colors[i] == selectedColor ? 0 : inset;
            canvas.drawRect(i * width, margin, (i + 1) * width, getHeight() - margin, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At x = 150 of 300 with 5 colours, index is 2.
        int index = (int) (event.getX() * colors.length / getWidth());
        // Clamped because a drag may leave the view, giving an index below 0 or past the last
        // swatch.
        int color = colors[Math.max(0, Math.min(colors.length - 1, index))];
        // Dragging across one swatch fires the listener once, not on every move.
        if (color != selectedColor) {
            setSelectedColor(color);
            if (listener != null) {
                listener.onColorChanged(color);
            }
        }
        // Consuming the down event keeps the move events coming.
        return true;
    }
}
