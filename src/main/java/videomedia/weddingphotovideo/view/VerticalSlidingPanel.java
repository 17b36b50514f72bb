/*
 * Places child 0 at the top, sized to leave panelHeight pixels at the bottom, and child 1 below
 * it, raised by slideOffset times the panel's travel. onInterceptTouchEvent records where a
 * gesture began and decides when the panel takes it over, onTouchEvent turns vertical movement
 * into a new offset, and on release the panel snaps to 0 or 1 or a tap toggles it. Every offset
 * change goes through slideTo, which clamps it, asks for a layout and reports the slide to the
 * listener.
 */
package videomedia.weddingphotovideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import videomedia.weddingphotovideo.R;

/**
 * A layout with two children: the main content, and a panel below it whose top part
 * (panelHeight pixels) shows while it is collapsed. Dragging the drag view (the whole panel when
 * none is set) slides the panel up over the content; a tap on the drag view expands or collapses
 * it. The listener is the one set, or else the host activity when it implements PanelSlideListener.
 * A layout may give the panel height and the drag view as attributes (panelHeight, dragView).
 */
public class VerticalSlidingPanel extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    private int panelHeight = 200;
    private boolean dragViewTouchEvents;
    private View dragView;
    private int dragViewId;
    private PanelSlideListener listener;
    /** 0 collapsed .. 1 expanded. */
    private float slideOffset;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof PanelSlideListener) {
            listener = (PanelSlideListener) context;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerticalSlidingPanel);
        // Without the attribute the panel height stays 200 pixels; a drag view id of 0 means none.
        panelHeight = array.getDimensionPixelSize(R.styleable.VerticalSlidingPanel_panelHeight, panelHeight);
        dragViewId = array.getResourceId(R.styleable.VerticalSlidingPanel_dragView, 0);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (dragViewId != 0) {
            setDragView(findViewById(dragViewId));
        }
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setDragView(View view) {
        dragView = view;
        if (dragView != null) {
            dragView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded()) {
                        collapse();
                    } else {
                        expand();
                    }
                }
            });
        }
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        // An exact comparison works because slideTo clamps, so expand() stores exactly 1; a drag
        // left part way is not expanded.
        return slideOffset == 1f;
    }

    public void collapse() {
        settle(0f);
    }

    public void expand() {
        settle(1f);
    }

    private View panel() {
        return getChildAt(1);
    }

    /** How far the panel can travel: its height less the part that shows when collapsed. */
    private int range() {
        // A panel measured 600 px tall with panelHeight 200 travels 400 px; a panel no taller than
        // panelHeight travels 0.
        return Math.max(0, panel().getMeasuredHeight() - panelHeight);
    }

    private void slideTo(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        requestLayout();
        if (listener != null) {
            listener.onPanelSlide(panel(), slideOffset);
        }
    }

    private void settle(float offset) {
        slideTo(offset);
        if (listener != null) {
            if (slideOffset == 1f) {
                // Offset 1 counts as expanded and any other as collapsed; collapse, expand and
                // onTouchEvent pass only 0 or 1.
                listener.onPanelExpanded(panel());
            } else {
                listener.onPanelCollapsed(panel());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The spec sizes are used whatever their mode; the content gets the height left above the
        // collapsed panel, such as 800 px of a 1000 px layout with panelHeight 200.
        getChildAt(0).measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        View panel = panel();
        int panelSpec = panel.getLayoutParams().height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        panel.measure(exactWidth, panelSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        View main = getChildAt(0);
        main.layout(0, 0, r - l, main.getMeasuredHeight());
        // With layout height 1000, panelHeight 200 and travel 400, offset 0 puts the top at 800
        // (200 px showing), 0.5 at 600 and 1 at 400, where the 600 px panel ends at the bottom
        // edge.
        int top = height - panelHeight - (int) (range() * slideOffset);
        View panel = panel();
        panel.layout(0, top, r - l, top + panel.getMeasuredHeight());
    }

    private boolean isOnDragView(MotionEvent event) {
        View target = dragView != null ? dragView : panel();
        int[] location = new int[2];
        int[] self = new int[2];
        target.getLocationInWindow(location);
        getLocationInWindow(self);
        // Event coordinates are relative to this layout; adding its window position puts them in
        // the same frame as the target's window location.
        float x = event.getX() + self[0];
        float y = event.getY() + self[1];
        return x >= location[0] && x < location[0] + target.getWidth()
                && y >= location[1] && y < location[1] + target.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // ViewGroup calls this on every ACTION_DOWN, so downY and downOffset are always
                // fresh when onTouchEvent reads them.
                downY = event.getY();
                downOffset = slideOffset;
                // without drag-view touch events the drag view's own children get no touch
                return !dragViewTouchEvents && isOnDragView(event);
            case MotionEvent.ACTION_MOVE:
                // A move of more than 16 px from the down point, on the drag view, takes the
                // gesture from the children, which then get a cancel.
                if (!dragging && isOnDragView(event) && Math.abs(event.getY() - downY) > 16) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches off the drag view are refused here, so the rest of that gesture does not
                // come back to this method.
                return isOnDragView(event);
            case MotionEvent.ACTION_MOVE:
                // Any move that reaches here counts as a drag, with no 16 px threshold.
                dragging = true;
                if (range() > 0) {
                    // Finger travel divided by the range is added to the offset at down: with
                    // range 400, moving up 100 px from offset 0 gives 0.25. A zero range leaves
                    // the offset as it is rather than dividing by 0.
                    slideTo(downOffset + (downY - event.getY()) / range());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The panel snaps to the nearer end; exactly 0.5 collapses.
                    settle(slideOffset > 0.5f ? 1f : 0f);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dragView != null) {
                    // A tap the panel took from the drag view is replayed as the drag view's
                    // click, which toggles the panel; a cancel without a drag does nothing.
                    dragView.performClick();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
