/*
 * Keeps its own two-finger state in the detector's fields and a single drag pointer with its last
 * position. Each event is handled in the parent's frame; a pinch starts on a second finger,
 * survives a finger swap when a third is down, and hands back to dragging with the finger that
 * stays. Every scale or drag applies only the change since the previous event.
 */
package videomedia.weddingphotovideo.mytouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pinch zoom, rotation and drag of the touched view. Two fingers feed ScaleGestureDetector, whose
 * span vectors give the scale and the angle; one finger moves the view. The points are taken in
 * the parent's frame, so that the view's own scale and rotation do not skew them.
 */
public class ZoomTouchListener extends ScaleGestureDetector.SimpleScaleListener implements View.OnTouchListener {
    private final ScaleGestureDetector detector = new ScaleGestureDetector(this);
    private int dragPointerId = -1;
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent viewEvent) {
        // A copy, so transforming it leaves the event the view system delivers untouched; it is
        // recycled at the end.
        MotionEvent event = MotionEvent.obtain(viewEvent);
        event.transform(view.getMatrix());
        int actionIndex = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears any pinch state left over, and the first finger starts
                // dragging.
                detector.reset();
                startDrag(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only two fingers pinch; further fingers are ignored while a pinch runs.
                if (!detector.mInProgress) {
                    detector.reset();
                    // The partner is at index 0 unless the new finger took index 0, then at index
                    // 1.
                    detector.mPointerId1 = event.getPointerId(actionIndex == 0 ? 1 : 0);
                    detector.mPointerId2 = event.getPointerId(actionIndex);
                    // The baseline that the first onScale measures against.
                    detector.mPrevEvent = MotionEvent.obtain(event);
                    detector.mInProgress = onScaleBegin(view, detector);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (detector.mInProgress) {
                    detector.updateStateByEvent(view, event);
                    if (detector.mInvalidGesture) {
                        detector.reset();
                    } else {
                        onScale(view, detector);
                        // Replacing the previous event after each scale makes the next one apply
                        // only what changed since.
                        detector.mPrevEvent.recycle();
                        detector.mPrevEvent = MotionEvent.obtain(event);
                    }
                } else if (event.findPointerIndex(dragPointerId) >= 0) {
                    int index = event.findPointerIndex(dragPointerId);
                    // Adds the finger's movement since the last event; startDrag then records the
                    // new position as the next baseline.
                    view.setTranslationX(view.getTranslationX() + event.getX(index) - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getY(index) - lastY);
                    startDrag(event, index);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(actionIndex);
                if (detector.mInProgress && (id == detector.mPointerId1 || id == detector.mPointerId2)) {
                    int staying = id == detector.mPointerId1 ? detector.mPointerId2 : detector.mPointerId1;
                    // a third finger, if one is down, takes the place of the one that leaves
                    int newIndex = detector.findNewPointerIndex(event, staying, actionIndex);
                    if (newIndex >= 0) {
                        detector.mPointerId1 = staying;
                        detector.mPointerId2 = event.getPointerId(newIndex);
                        detector.mPrevEvent.recycle();
                        detector.mPrevEvent = MotionEvent.obtain(event);
                    } else {
                        onScaleEnd(view, detector);
                        detector.reset();
                        startDrag(event, event.findPointerIndex(staying));
                    }
                } else if (id == dragPointerId) {
                    // If the lifted drag finger was at index 0, the one at index 1 takes over,
                    // else the one at index 0.
                    startDrag(event, actionIndex == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (detector.mInProgress) {
                    onScaleEnd(view, detector);
                }
                // With every finger up, pinch and drag both start fresh on the next down.
                detector.reset();
                dragPointerId = -1;
                break;
            default:
                break;
        }
        event.recycle();
        // Returns true for every event so the view keeps receiving the gesture.
        return true;
    }

    /** The pointer at index drags the view from where it is now. */
    private void startDrag(MotionEvent event, int index) {
        dragPointerId = event.getPointerId(index);
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    @Override
    public boolean onScale(View view, ScaleGestureDetector detector) {
        // Zero when the two fingers met on the previous event; scaling is skipped then, as the
        // ratio would divide by zero.
        float prevSpan = (float) Math.hypot(detector.mPrevSpanX, detector.mPrevSpanY);
        if (prevSpan > 0f) {
            // Span 200 px growing to 220 px turns scale 1.0 into 1.1; the factor multiplies the
            // current scale, so factors compound across moves.
            float scale = view.getScaleX() * detector.mSpanVector.length() / prevSpan;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        // A span from (100, 0) to (0, 100) turns the view by +90°; a jump near 360° when the angle
        // crosses ±180° is the same turn.
        double angle = Math.atan2(detector.mSpanVector.y, detector.mSpanVector.x)
                - Math.atan2(detector.mPrevSpanY, detector.mPrevSpanX);
        view.setRotation(view.getRotation() + (float) Math.toDegrees(angle));
        return true;
    }
}
