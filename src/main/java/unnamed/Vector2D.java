package unnamed;

import android.graphics.PointF;

/**
 * A vector in the plane, such as the span between two fingers of ScaleGestureDetector.
 */
public class Vector2D extends PointF {
}
