/*
 * Shows every adapter view at once in one row and scrolls it by shifting all children left by
 * offset pixels. setAdapter creates and adds the views, onMeasure gives each its natural width and
 * the row's height, and onLayout sets them end to end from minus offset. The gesture detector
 * turns a drag into a new offset and a fresh layout, and a tap into an item click.
 */
package videomedia.weddingphotovideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views, side by side and as high as the row, that a sideways drag
 * scrolls. A tap on a view calls the OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** How far the row is scrolled, in pixels from its start. */
    private int offset;
    private final GestureDetector gestures;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming, so scrolls and
                // taps reach the detector.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                View last = getChildAt(getChildCount() - 1);
                // Children sit from -offset, so last.getRight() + offset is the content width and
                // end is the largest offset: content 1000 px wide in a 400 px row gives 600, while
                // content narrower than the row gives a negative end that the clamp below turns
                // into 0.
                int end = last == null ? 0 : last.getRight() + offset - getWidth();
                // dx is positive when the finger moves left, which raises offset and brings later
                // items in.
                offset = Math.max(0, Math.min(end, offset + (int) dx));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The child index is the adapter position, since setAdapter adds one child
                        // per item in order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            // Views with no layout params get wrap-content width and match-parent height;
            // addViewInLayout skips a layout request per child, and the one requestLayout after
            // the loop covers them all.
            addViewInLayout(child, -1, params != null ? params
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // The width is unspecified so each child keeps its natural width, while the height is
            // forced to the row's own.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
