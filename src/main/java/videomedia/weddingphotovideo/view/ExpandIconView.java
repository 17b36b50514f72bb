package videomedia.weddingphotovideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The handle of a sliding panel: a chevron that points up while the panel is collapsed
 * (fraction 0) and turns into one that points down as it expands (fraction 1).
 */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float fraction;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Moves the chevron to the given fraction (0 collapsed .. 1 expanded); it is drawn at once. */
    public void setFraction(float fraction, boolean animate) {
        this.fraction = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setStrokeWidth(Math.max(2f, h / 8f));
        // the tip moves from above the wings (up) to below them (down)
        float tip = h * (0.3f + 0.4f * fraction);
        float wings = h * (0.7f - 0.4f * fraction);
        path.reset();
        path.moveTo(w * 0.25f, wings);
        path.lineTo(w * 0.5f, tip);
        path.lineTo(w * 0.75f, wings);
        canvas.drawPath(path, paint);
    }
}
