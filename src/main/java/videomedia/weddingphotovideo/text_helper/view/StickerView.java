/*
 * Abstract movable, rotatable overlay: a FrameLayout that stacks a subclass-supplied main view, a
 * BorderView outline and four corner handles. One shared touchListener serves the container and
 * all four handles. Every touch drags the sticker by the finger's raw movement, hides the controls
 * while the finger is down and calls the OnTouchSticker callback. Touches on a handle also set the
 * rotation to the finger's angle around the sticker centre. Views are told apart by tag, so the
 * tags set in the constructor must stay in step with the checks in touchListener.
 */
package videomedia.weddingphotovideo.text_helper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingTextActivity;

public abstract class StickerView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    public BorderView borderView;
    public ImageView scaleHandle1;
    public OnTouchSticker touchStickerListener;
    public ImageView scaleHandle2;
    public ImageView scaleHandle3;
    public ImageView scaleHandle4;

    /**
     * Sticker centre in raw screen pixels, taken on a handle's ACTION_DOWN and used as the pivot
     * for the angle on later moves.
     */
    public double centerX;
    public double centerY;

        /**
         * Last raw touch point, updated after DOWN and MOVE, so each MOVE shifts the sticker only
         * by the distance since the previous event.
         */
        public float lastRawX = -1.0f;
        public float lastRawY = -1.0f;

            public float rawX = -1.0f;
                public float rawY = -1.0f;


                /**
                 * Called from the constructor, so a subclass implementation runs before the
                 * subclass's own field initializers and constructor body and must not rely on
                 * them.
                 */
                public abstract View getMainView();

                @Override
                public void onClick(View view) {
                    setControlItemsHidden(false);
                }

                public interface OnTouchSticker {
                void onTouchedSticker();
                 }

                public StickerView(Context context, OnTouchSticker touchStickerListener) {
                super(context);
                borderView = new BorderView(this, context);
                scaleHandle1 = new ImageView(context);
                scaleHandle2 = new ImageView(context);
                scaleHandle3 = new ImageView(context);
                scaleHandle4 = new ImageView(context);
                scaleHandle1.setImageResource(R.drawable.rotate4);
                scaleHandle2.setImageResource(R.drawable.rotate2);
                scaleHandle3.setImageResource(R.drawable.rotate3);
                scaleHandle4.setImageResource(R.drawable.rotate1);
                setTag("DraggableViewGroup");
                borderView.setTag("iv_border");
                scaleHandle1.setTag("iv_scale");
                scaleHandle2.setTag("iv_scale");
                scaleHandle3.setTag("iv_scale");
                scaleHandle4.setTag("iv_scale");
                // Half of 10dp, e.g. 30 / 2 = 15 px at 480 dpi; the border is inset by this on
                // every side.
                int margin = dpToPx(10.0f, getContext()) / 2;
                // Initial size of 100×70 dp, e.g. 300×210 px at 480 dpi. Gravity 17 is
                // Gravity.CENTER, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
                LayoutParams layoutParams = new LayoutParams(dpToPx(100.0f, getContext()), dpToPx(70.0f, getContext()));
                layoutParams.gravity = 17;
                LayoutParams layoutParams2 = new LayoutParams(-1, -1);
                layoutParams2.gravity = 17;
                LayoutParams layoutParams3 = new LayoutParams(-2, -2);
                layoutParams3.gravity = 17;
                layoutParams3.setMargins(margin, margin, margin, margin);
                LayoutParams layoutParams4 = new LayoutParams(-2, -2);
                // Gravity values 85, 53, 51 and 83 are bottom-right, top-right, top-left and
                // bottom-left, so scaleHandle1 to scaleHandle4 sit in those corners.
                layoutParams4.gravity = 85;
                LayoutParams layoutParams5 = new LayoutParams(-2, -2);
                layoutParams5.gravity = 53;
                LayoutParams layoutParams6 = new LayoutParams(-2, -2);
                layoutParams6.gravity = 51;
                LayoutParams layoutParams7 = new LayoutParams(-2, -2);
                layoutParams7.gravity = 83;
                setLayoutParams(layoutParams);
                // Child order sets drawing order: the main view at the back, then the border, then
                // the handles on top.
                addView(getMainView(), layoutParams2);
                addView(borderView, layoutParams3);
                addView(scaleHandle1, layoutParams4);
                addView(scaleHandle2, layoutParams5);
                addView(scaleHandle3, layoutParams6);
                addView(scaleHandle4, layoutParams7);
                // touchListener is a field initializer, so it is already assigned when this
                // constructor body runs.
                setOnTouchListener(touchListener);
                setOnClickListener(this);
                scaleHandle1.setOnTouchListener(touchListener);
                scaleHandle2.setOnTouchListener(touchListener);
                scaleHandle3.setOnTouchListener(touchListener);
                scaleHandle4.setOnTouchListener(touchListener);
                this.touchStickerListener = touchStickerListener;
                }

                @Override
                public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                }

                /**
                 * Scales by densityDpi / 160, the baseline density, e.g. 10dp at 480 dpi gives 10
                 * × 3 = 30 px, truncated to int.
                 */
                public static int dpToPx(float dp, Context context) {
                return (int) (dp * (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f));
                }

                public class BorderView extends View {
                 public BorderView(StickerView stickerView, Context context) {
                super(context);
                }

                @Override
                public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // The rectangle is the view's own bounds. With margin m and an unpadded parent,
                // getLeft() is m, so left becomes 0, and getRight() − m equals the width; e.g.
                // with 15px margins in a 300px sticker it spans 0 to 270. The 7px stroke is
                // centred on that edge.
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                int i = layoutParams.leftMargin;
                Rect rect = new Rect();
                rect.left = getLeft() - layoutParams.leftMargin;
                rect.top = getTop() - layoutParams.topMargin;
                rect.right = getRight() - layoutParams.rightMargin;
                rect.bottom = getBottom() - layoutParams.bottomMargin;
                Paint paint = new Paint();
                paint.setStrokeWidth(7.0f);
                paint.setColor(getResources().getColor(R.color.white_trans));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rect, paint);
                }
                 }

                /**
                 * Not the listener the constructor registers, which is touchListener; returning
                 * false leaves any event passed here unconsumed.
                 */
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
                }

    public OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only views tagged iv_scale, the four handles, reach the rotation branch; the
            // container itself is tagged DraggableViewGroup.
            if (!view.getTag().equals("DraggableViewGroup") && view.getTag().equals("iv_scale")) {
                int statusBarHeight = 0;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        StickerView.this.getX();
                        StickerView.this.getY();
                        motionEvent.getRawX();
                        motionEvent.getRawY();
                        // Centre x in the same frame as raw touch x: parent x plus sticker x plus
                        // half the width.
                        StickerView.this.centerX = ((View) StickerView.this.getParent()).getX() + StickerView.this.getX() + StickerView.this.getWidth() / 2.0f;
                        StickerView sticker = StickerView.this;
                        // If the platform status bar height resource is not found, the identifier
                        // is 0 and the height stays 0. It is added to y because raw touch y counts
                        // from the top of the screen.
                        int identifier = sticker.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            statusBarHeight = sticker.getResources().getDimensionPixelSize(identifier);
                        }
                        float parentY = ((View) StickerView.this.getParent()).getY();
                        StickerView.this.centerY = ((double) statusBarHeight) + (sticker.getY() + parentY) + (sticker.getHeight() / 2.0f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        StickerView.this.rawX = motionEvent.getRawX();
                        StickerView.this.rawY = motionEvent.getRawY();
                        // angle from the sticker centre to the finger, in degrees
                        double degrees = Math.atan2(motionEvent.getRawY() - StickerView.this.centerY, motionEvent.getRawX() - StickerView.this.centerX) * 180.0d / Math.PI;
                        StickerView.this.setRotation((float) degrees);
                        StickerView.this.getRotation();
                        StickerView.this.postInvalidate();
                        StickerView.this.requestLayout();
                        break;
                }
            }
            // Runs for every touch and stores the touched view's id, which for a handle is the
            // handle's own id.
            WeddingTextActivity.selectedStickerIndex = view.getId();
            // A handle touch falls through to here too, so dragging a handle both rotates and
            // moves the sticker.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    StickerView.this.setControlItemsHidden(true);
                    StickerView.this.touchStickerListener.onTouchedSticker();
                    break;
                case MotionEvent.ACTION_UP:
                    StickerView.this.setControlItemsHidden(false);
                    // Returns before the last point is updated; the next gesture's ACTION_DOWN
                    // sets it afresh.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // E.g. last point (100, 200) and now (110, 195): the sticker moves 10 right
                    // and 5 up.
                    float deltaY = motionEvent.getRawY() - StickerView.this.lastRawY;
                    float deltaX = motionEvent.getRawX() - StickerView.this.lastRawX;
                    StickerView.this.setX(StickerView.this.getX() + deltaX);
                    StickerView.this.setY(StickerView.this.getY() + deltaY);
                    break;
                default:
                    // Other actions, such as ACTION_CANCEL, are consumed without changing position
                    // or control visibility.
                    return true;
            }
            StickerView.this.lastRawX = motionEvent.getRawX();
            StickerView.this.lastRawY = motionEvent.getRawY();
            return true;
        }
    };

    @SuppressLint({"WrongConstant"})
    public void setControlItemsHidden(boolean hidden) {
        // 4 is View.INVISIBLE and 0 is View.VISIBLE. Invisible children keep their layout space,
        // so hiding them moves nothing.
        int i = hidden ? 4 : 0;
        this.borderView.setVisibility(i);
        this.scaleHandle1.setVisibility(i);
        this.scaleHandle2.setVisibility(i);
        this.scaleHandle3.setVisibility(i);
        this.scaleHandle4.setVisibility(i);
    }

}
