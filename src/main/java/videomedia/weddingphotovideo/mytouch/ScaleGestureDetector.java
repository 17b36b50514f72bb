/*
 * Tracks two pointers across MotionEvents for a two-finger scale gesture and reports to an
 * OnScaleGestureListener. updateStateByEvent keeps its own copy of the current event. It compares
 * both pointers' positions there with those in mPrevEvent, then stores the span vectors, focus
 * midpoint and summed pressures in public fields. reset recycles both stored events and clears the
 * pointer ids and flags. mPrevEvent and both pointer ids must be set before updateStateByEvent
 * runs, because pointer indices are looked up on mPrevEvent directly.
 */
package videomedia.weddingphotovideo.mytouch;

import android.view.MotionEvent;
import android.view.View;

import unnamed.Vector2D;

public class ScaleGestureDetector {
    public final OnScaleGestureListener mListener;
    public boolean mQuickScaleEnabled;

    public float mPrevSpan;

    public float mCurrSpan;
    public float mFocusX;
    public float mFocusY;
    public float mCurrPressure;
    public int mPointerId1;
    public int mPointerId2;

    public Vector2D mSpanVector;
    public  boolean mInProgress;
    public MotionEvent mPrevEvent,mCurrEvent;
    public float mPrevPressure;
    public float mSpanSum,mCurrSpanY,mCurrSpanX,mPrevSpanX,mPrevSpanY;
    public boolean mInvalidGesture;

    public ScaleGestureDetector( OnScaleGestureListener listener) {
        mListener = listener;
        this.mSpanVector = new Vector2D();
    }
    /**
     * Returns the first pointer index that is neither currentNewPointerIndex nor the index of
     * firstNewPointerId, or -1 if none is left. With three pointers, the old id at index 0 and a
     * current index of 1, the result is 2.
     */
    public final int findNewPointerIndex(MotionEvent ev, int firstNewPointerId, int currentNewPointerIndex) {
        int index = -1;
        int pCount = ev.getPointerCount();
        int oldIndex = ev.findPointerIndex(firstNewPointerId);
        int i = 0;
        while (i < pCount) {
            if (i != currentNewPointerIndex && i != oldIndex) {
                index = i;
                break;
            }
            i++;
        }
        return index;
    }
    public final void updateStateByEvent( View v, MotionEvent curr) {
        MotionEvent prev = this.mPrevEvent;
        // The previous copy is recycled before a new one is obtained. obtain copies curr, so the
        // stored event outlives the caller's event.
        if (this.mCurrEvent != null) {
            this.mCurrEvent.recycle();
        }
        this.mCurrEvent = MotionEvent.obtain(curr);
        // Spans start at -1 and the vector at zero, so an early return below leaves these values
        // rather than stale ones.
        this.mPrevSpan = -1.0f;
        this.mCurrSpan = -1.0f;
        this.mSpanSum = -1.0f;
        this.mSpanVector.set(0.0f, 0.0f);
        int prevIndex1 = prev.findPointerIndex(this.mPointerId1);
        int prevIndex2 = prev.findPointerIndex(this.mPointerId2);
        int currIndex1 = curr.findPointerIndex(this.mPointerId1);
        int currIndex2 = curr.findPointerIndex(this.mPointerId2);
        // If either tracked pointer is missing from either event, the gesture is marked invalid
        // and onScaleEnd fires only when a scale was in progress. mInProgress itself is not
        // cleared here.
        if (prevIndex1 < 0 || prevIndex2 < 0 || currIndex1 < 0 || currIndex2 < 0) {
            this.mInvalidGesture = true;

            if (this.mInProgress) {
                this.mListener.onScaleEnd(v, this);
            }
            return;
        }
        float px0 = prev.getX(prevIndex1);
        float py0 = prev.getY(prevIndex1);
        float px1 = prev.getX(prevIndex2);
        float py1 = prev.getY(prevIndex2);
        float cx0 = curr.getX(currIndex1);
        float cy0 = curr.getY(currIndex1);
        float cx1 = curr.getX(currIndex2);
        float cy1 = curr.getY(currIndex2);
        // Span vectors point from pointer 1 to pointer 2, in both the previous and the current
        // event.
        float pvx = px1 - px0;
        float pvy = py1 - py0;
        float cvx = cx1 - cx0;
        float cvy = cy1 - cy0;
        this.mSpanVector.set(cvx, cvy);
        this.mPrevSpanX = pvx;
        this.mPrevSpanY = pvy;
        this.mCurrSpanX = cvx;
        this.mCurrSpanY = cvy;
        // The focus is the midpoint of the two current pointers. With x values of 100 and 300, cvx
        // is 200 and mFocusX is 100 + 100 = 200.
        this.mFocusX = (cvx * 0.5f) + cx0;
        this.mFocusY = (cvy * 0.5f) + cy0;
        curr.getEventTime();
        prev.getEventTime();
        // Pressure is summed over both pointers rather than averaged.
        this.mCurrPressure = curr.getPressure(currIndex1) + curr.getPressure(currIndex2);
        this.mPrevPressure = prev.getPressure(prevIndex1) + prev.getPressure(prevIndex2);
    }
    /**
     * Each event is recycled once and then nulled, so a second reset or a later updateStateByEvent
     * does not recycle it again. Ids return to -1, the value findPointerIndex never matches.
     */
    public final void reset() {
        if (this.mPrevEvent != null) {
            this.mPrevEvent.recycle();
            this.mPrevEvent = null;
        }
        if (this.mCurrEvent != null) {
            this.mCurrEvent.recycle();
            this.mCurrEvent = null;
        }
        this.mInProgress = false;
        this.mPointerId1 = -1;
        this.mPointerId2 = -1;
        this.mInvalidGesture = false;
    }

    /**
     * Default listener: it accepts every scale start, returns false from onScale and does nothing
     * on end.
     */
    public static class SimpleScaleListener implements OnScaleGestureListener {
        @Override
        public boolean onScale( View view, ScaleGestureDetector detector) {
            return false;
        }
        @Override
        public boolean onScaleBegin( View view, ScaleGestureDetector detector) {
            return true;
        }
        @Override
        public void onScaleEnd( View view, ScaleGestureDetector detector)
        {
            }
    }
    public interface OnScaleGestureListener {
        boolean onScale( View view,  ScaleGestureDetector scaleGestureDetector);
        boolean onScaleBegin( View view,  ScaleGestureDetector scaleGestureDetector);
        void onScaleEnd( View view,  ScaleGestureDetector scaleGestureDetector);
    }
}
