package videoplayer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on the video into player calls: a sideways swipe rewinds (to the left) or fast
 * forwards (to the right), an upward or downward swipe turns the volume up or down, and a tap
 * calls onSingleTap.
 */
public class GestureListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public GestureListener(Context context, final VideoControls controls) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                controls.onSingleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        controls.fastForward();
                    } else {
                        controls.rewind();
                    }
                } else if (dy < 0) {
                    controls.volumeUp();
                } else {
                    controls.volumeDown();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
