package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A transparent layer for freehand drawing: each touch gesture adds a stroke in the current colour
 * and size to paths. Strokes drawn while erasing clear the strokes below them.
 */
public class DrawingView extends View {

    /** One stroke with its own paint, so that undo and redo keep its colour and width. */
    public static class Stroke {
        public final Path path = new Path();
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public ArrayList<Stroke> paths = new ArrayList<>();
    public ArrayList<Stroke> undonePaths = new ArrayList<>();
    private int color;
    private float brushSize;
    private float eraserSize;
    private boolean erasing;
    private Stroke current;

    public DrawingView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setEraserSize(float size) {
        eraserSize = size;
    }

    public void setErasing(boolean erasing) {
        this.erasing = erasing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // a layer of its own, so that the eraser clears strokes and not the picture under the view
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : paths) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                current.paint.setStyle(Paint.Style.STROKE);
                current.paint.setStrokeJoin(Paint.Join.ROUND);
                current.paint.setStrokeCap(Paint.Cap.ROUND);
                current.paint.setColor(color);
                current.paint.setStrokeWidth(erasing ? eraserSize : brushSize);
                if (erasing) {
                    current.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                current.path.moveTo(x, y);
                paths.add(current);
                undonePaths.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                current.path.lineTo(x, y);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
