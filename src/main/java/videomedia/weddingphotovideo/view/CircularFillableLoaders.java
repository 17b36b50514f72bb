/*
 * Image view that draws its drawable clipped to a circle and overlays an animated wave fill whose
 * height follows a 0–100 progress value, printed with a percent sign. onDraw notices a new
 * drawable and turns it into a bitmap. updateImageShader then crops it square, scales it into
 * imagePaint and builds the wave bitmap through updateWaveShader. Each frame, the wave shader's
 * matrix is shifted sideways by waveShiftRatio and vertically by waterLevelRatio. An endless
 * one-second animator on waveShiftRatio starts on attach and ends on detach, and setProgress
 * animates waterLevelRatio.
 */
package videomedia.weddingphotovideo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import videomedia.weddingphotovideo.R;

@SuppressLint("AppCompatCustomView")
public class CircularFillableLoaders extends ImageView {
    public AnimatorSet animatorSet;

    public int backColor;

    public float circularWidth;

    public Drawable lastDrawable;
    public Bitmap sourceBitmap;
    /**
     * Fill level as a fraction of the height: 0 puts the wave's mid-line at the bottom, 0.5 in the
     * middle and 1 at the top.
     */
    public float waterLevelRatio ;
    /**
     * Horizontal wave offset as a fraction of the width; one run from 0 to 1 scrolls the repeating
     * wave by exactly one width.
     */
    public float waveShiftRatio ;
    public int borderColor ;
    /**
     * Wave height relative to the built wave: 0.01 draws it as built, at 1% of the height, and
     * smaller values flatten it.
     */
    public float amplitudeRatio;
    public int waveColor;
    public float progress;

    public BitmapShader waveShader;
    public Matrix waveMatrix;

    public Paint borderPaint;
    public Paint imagePaint;
    public Paint wavePaint;
    public Paint textPaint;

    public Rect bounds;
    public Rect textBounds;

    public int viewSize;

    public float progressTextSize;
    public float radius;

    /**
     * Mid-line of the built wave, at half the height; the vertical scale in onDraw pivots around
     * it.
     */
    public float centerLevel;


    public CircularFillableLoaders(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        // Starts full, so the setProgress call below animates down from 1 to the given level.
        this.waterLevelRatio = 1.0f;
        this.waveShiftRatio = 0.0f;
        this.borderColor = Color.WHITE;

        this.backColor = context.getResources().getColor(R.color.black);;
        this.progress  = 0.0f;
        this.waveColor = context.getResources().getColor(R.color.wavecolor);

        this.bounds = new Rect();
        this.textBounds = new Rect();
        this.textPaint = new Paint();
        this.imagePaint = new Paint();
        this.imagePaint.setAntiAlias(true);

        this.waveMatrix = new Matrix();
        this.wavePaint = new Paint();
        this.wavePaint.setAntiAlias(true);
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);

        // The property is addressed by the name waveShiftRatio. A linear interpolator keeps the
        // scroll speed even, so the repeat has no visible pause.
        ObjectAnimator waterLevel = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0.0f, 1.0f);
        waterLevel.setRepeatCount(ValueAnimator.INFINITE);
        waterLevel.setDuration(1000);
        waterLevel.setInterpolator(new LinearInterpolator());
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(waterLevel);

        TypedArray attr = context.obtainStyledAttributes(attributeSet, R.styleable.CircularFillableLoaders,0,0);



        this.amplitudeRatio = attr.getFloat(R.styleable.CircularFillableLoaders_cfl_wave_amplitude,0.01f);
        // Caps the amplitude at 0.01, e.g. 0.05 becomes 0.01 while 0.005 stays, so the wave can
        // only shrink from its built height.
        this.amplitudeRatio = this.amplitudeRatio > 0.01f ? 0.01f : amplitudeRatio;

        // Read as an integer with default 0; progress 0–100 maps to a level of 0–1.
        setProgress(attr.getInteger(R.styleable.CircularFillableLoaders_cfl_progress,0));
        this.radius = attr.getDimension(R.styleable.CircularFillableLoaders_cfl_radius, getResources().getDimension(R.dimen.default_radius));

        this.circularWidth = attr.getDimension(R.styleable.CircularFillableLoaders_cfl_circular_width,getResources().getDimension(R.dimen.default_circular_width));

        this.progressTextSize = attr.getDimension(R.styleable.CircularFillableLoaders_cfl_progress_text_size, getResources().getDimension(R.dimen.default_text_size));

        boolean showBorder = attr.getBoolean(R.styleable.CircularFillableLoaders_cfl_border,true);


        if (showBorder) {
            // The default width is 10dp scaled by display density. With the border off, a width of
            // 0 skips the ring and leaves the image circle uninset.
            borderPaint.setStrokeWidth(attr.getDimension(R.styleable.CircularFillableLoaders_cfl_border_width, 10.0f * getContext().getResources().getDisplayMetrics().density));
        } else {
            borderPaint.setStrokeWidth(0.0f);
        }
        attr.recycle();
        // backColor becomes the text colour; onDraw switches this paint to FILL before drawing the
        // text.
        textPaint.setColor(backColor);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setStrokeWidth(circularWidth);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);

    }
    /**
     * Redraws only on a real change, so repeated equal values cost no extra frames.
     */
    private void setWaterLevelRatio(float ratio) {
        if (this.waterLevelRatio != ratio) {
            this.waterLevelRatio = ratio;
            invalidate();
        }
    }

    private void setWaveShiftRatio(float ratio) {
        if (this.waveShiftRatio != ratio) {
            this.waveShiftRatio = ratio;
            invalidate();
        }
    }


    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /**
     * Rebuilds the wave bitmap in the new colour, unlike setWaveColor, which only tints the
     * existing one.
     */
    public void setColor(int color){
        waveColor = color;
        // Before layout the size is 0, and the first draw builds the wave in this colour.
        if (getWidth() > 0 && getHeight() > 0) {
            updateWaveShader();
        }
        invalidate();
    }

    /**
     * Each call starts its own one-second decelerating animation from the current level, e.g.
     * setProgress(75) moves waterLevelRatio toward 0.75. The stored progress changes at once, so
     * the printed number jumps while the wave eases.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(this, "waterLevelRatio", this.waterLevelRatio, this.progress / 100);
        waterLevelAnim.setDuration(1000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(waterLevelAnim);
        animatorSet.start();
    }


    // Crops the source bitmap to a centred square and uses it as the circle's image shader.
    public final void updateImageShader() {

        if (this.sourceBitmap != null) {
            // E.g. a 400×300 bitmap is cut at x = 200 − 150 = 50 to 300×300. An already square
            // bitmap gets offset 0 and keeps its size.
            if (sourceBitmap.getWidth()>=sourceBitmap.getHeight())
            {

                sourceBitmap =
                        Bitmap.createBitmap(
                                sourceBitmap,
                                sourceBitmap.getWidth()/2 - sourceBitmap.getHeight()/2,
                                0,
                                sourceBitmap.getHeight(),
                                sourceBitmap.getHeight()
                        );

            }else{

                sourceBitmap =
                        Bitmap.createBitmap(
                                sourceBitmap,
                                0,
                                sourceBitmap.getHeight()/2 - sourceBitmap.getWidth()/2,
                                sourceBitmap.getWidth(),
                                sourceBitmap.getWidth()
                        );
            }



            BitmapShader imageShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shaderMatrix = new Matrix();
            // Scales the square to viewSize, e.g. 300px into a 600px view gives 2, so the image
            // covers the circle of radius viewSize/2.
            float scaleX = (float) this.viewSize / (float) this.sourceBitmap.getWidth();
            float scaleY = (float) this.viewSize / (float) this.sourceBitmap.getHeight();
            shaderMatrix.setScale(scaleX, scaleY);
            imageShader.setLocalMatrix(shaderMatrix);
            this.imagePaint.setShader(imageShader);
            // The wave is only rebuilt here and in setColor, so it exists only once an image or a
            // sized colour change has produced it.
            updateWaveShader();
        }
    }

    // Draws two phase-shifted sine waves into a bitmap used as the repeating wave shader.
    public final void updateWaveShader(){

        // Width and height must be positive because createBitmap rejects a zero size; setColor
        // checks this before calling.
        double PI2 = 6.283185307179586d;
        // step spans one full sine period across the width, e.g. 2π/200 per pixel at 200px, and dy
        // is 1% of the height.
        double step = PI2 / ((double) getWidth());
        float dy = getHeight() * 0.01f;
        centerLevel = getHeight() * 0.5f;
        float width = getWidth();
        float[] waveY = new float[(getWidth() + 1)];
        Bitmap waveBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(waveBitmap);
        Paint  paint = new Paint();
        paint.setStrokeWidth(2.0f);
        paint.setAntiAlias(true);
        int color = waveColor;
        // Back wave: the same colour at 30% of its alpha, with each column filled from the curve
        // down to the bottom.
        paint.setColor(Color.argb(Math.round(Color.alpha(color) * 0.3f), Color.red(color), Color.green(color), Color.blue(color)));
        for (int x = 0; x < getWidth() + 1; x++) {
            float y = (float) (((double) centerLevel) + (Math.sin(((double) x) * step) * ((double) dy)));
            canvas.drawLine((float) x, y, (float) x, (float) (getHeight() + 1), paint);
            waveY[x] = y;
        }
        // The front wave reuses the back curve shifted by a quarter width, e.g. 50 columns at
        // width 200. The modulo by width + 1 wraps the last columns to the start.
        int xl = (int) ((width / 1) / 4);
        paint.setColor(this.waveColor);
        for (int x = 0; x < getWidth() + 1; x++) {
            canvas.drawLine((float) x, waveY[(x + xl) % (getWidth() + 1)], (float) x, (float) (getHeight() + 1), paint);
        }
        // REPEAT tiles sideways, so the shifting matrix never exposes an edge. CLAMP extends the
        // edge rows, so moving the wave up or down keeps it empty above and filled below.
        this.waveShader = new BitmapShader(waveBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        this.wavePaint.setShader(this.waveShader);
    }


    @Override
    public void onAttachedToWindow() {
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.start();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.end();
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Compares by reference, so setting a different drawable triggers a rebuild, but changed
        // content inside the same drawable does not.
        if (this.lastDrawable != getDrawable()) {
            this.lastDrawable = getDrawable();
            Bitmap bitmap = null;
            Drawable drawable = this.lastDrawable;
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // Non-bitmap drawables are rasterised at their intrinsic size. A size of 0 or
                    // less, or running out of memory, leaves the bitmap null, and then nothing at
                    // all is drawn.
                    int w = drawable.getIntrinsicWidth();
                    int h = drawable.getIntrinsicHeight();
                    if (w > 0 && h > 0) {
                        try {
                            Bitmap tmpBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas tmpCanvas = new Canvas(tmpBitmap);
                            drawable.setBounds(0, 0, tmpCanvas.getWidth(), tmpCanvas.getHeight());
                            drawable.draw(tmpCanvas);
                            bitmap = tmpBitmap;
                        } catch (OutOfMemoryError e) {
                            getClass().toString();
                        }
                    }
                }
            }
            this.sourceBitmap = bitmap;
            updateImageShader();
        }
        if (this.sourceBitmap != null) {
            // In the layout editor, viewSize keeps the value set in onSizeChanged.
            if (!isInEditMode()) {
                this.viewSize = canvas.getWidth();
                if (canvas.getHeight() < this.viewSize) {
                    this.viewSize = canvas.getHeight();
                }
            }

            float radius = (float) (this.viewSize / 2);
            // The image circle is inset by the border stroke width so the ring does not cover it.
            canvas.drawCircle(radius, radius, radius - this.borderPaint.getStrokeWidth(), this.imagePaint);

            if(waveShader!=null){


                if (this.wavePaint.getShader() == null) {
                    this.wavePaint.setShader(this.waveShader);
                }
                // Vertical scale is amplitudeRatio / 0.01 around the mid-line, then the shift.
                // E.g. at height 400 and level 0.25 the translation is (0.5 − 0.25) × 400 = 100
                // down, moving the mid-line from 200 to 300.
                this.waveMatrix.setScale(1.0f, this.amplitudeRatio / 0.01f, 0.0f, centerLevel);

                this.waveMatrix.postTranslate(waveShiftRatio * ((float) getWidth()), (0.5f - this.waterLevelRatio) * ((float) getHeight()));
                this.waveShader.setLocalMatrix(this.waveMatrix);
                this.borderPaint.setColor(this.borderColor);
                float strokeWidth = this.borderPaint.getStrokeWidth();
                if (strokeWidth > 0.0f) {
                    // Radius is half the width less half the stroke and one more pixel, so the
                    // whole ring lies inside the view.
                    canvas.drawCircle(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f, ((((float) getWidth()) - strokeWidth) / 2.0f) - 1.0f, this.borderPaint);
                }
                float cx = getWidth()/ 2.0f;
                float cy = getHeight() / 2.0f;
                canvas.drawCircle(cx,cy, ((float) getWidth()) / 2.0f - strokeWidth, this.wavePaint);
            } else {
                this.wavePaint.setShader(null);
            }

            // Zero-padded to five characters with two decimals, e.g. 7.5 prints 07.50 and 100
            // prints 100.00.
            String waterText = String.format("%05.2f", getProgress());

            Rect bounds = this.bounds;
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setTextSize(getProgressTextSize());
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetricsInt fontMetricsInt = this.textPaint.getFontMetricsInt();
            // Centres the text vertically in bounds, e.g. bounds 0 to 400 with font top −40 and
            // bottom 10 give (400 − 10 + 40) / 2 = 215.
            int baseline = ((((bounds.bottom + bounds.top) - fontMetricsInt.bottom) - fontMetricsInt.top) / 2);
            float textY = (float) baseline;

            canvas.drawText(waterText, (float) bounds.centerX(), textY, this.textPaint);


            // Measured before the size drops to a third, so the width is that of the full-size
            // number.
            this.textPaint.getTextBounds(waterText, 0, waterText.length(), this.textBounds);
            this.textPaint.setTextSize(getProgressTextSize() / 3);
            this.textPaint.setTextAlign(Paint.Align.LEFT);

            // x is the centre plus half the number's width plus 10% of radius, which places the
            // sign just past the number; radius is used nowhere else in drawing.
            canvas.drawText(
                    "%",
                    ((float) this.bounds.centerX()) + ((float) (this.textBounds.width() / 2)) + (this.radius * 0.1f),
                    textY,
                    this.textPaint
            );


        }
    }

    public float getCircularWidth() {
        return circularWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // UNSPECIFIED falls back to viewSize.
        if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
            widthSize = size;
        } else {
            widthSize = this.viewSize;
        }
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        if (!(mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST)) {
            size = this.viewSize;
        }
        // Square of the smaller side, with 2 added to the height first, e.g. width 300 and height
        // 280 give 282 × 282.
        int min = Math.min(widthSize,size + 2);
        setMeasuredDimension(min,min);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewSize becomes the smaller side. bounds is the padded content area that centres the
        // text.
        this.viewSize = w;
        if (h < w) {
            this.viewSize = h;
        }
        if (this.sourceBitmap != null) {
            updateImageShader();
        }
        this.bounds.set(getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
    }

    public float getProgress() {
        return this.progress;
    }

    public float getProgressTextSize() {
        return this.progressTextSize;
    }

    public float getRadius() {
        return radius;
    }

    public void setCircularWidth(float circularWidth) {
        this.circularWidth = circularWidth;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setWaveColor(int waveColor) {
        // SRC_IN gives each pixel waveColor with their alphas multiplied, so the lighter back wave
        // stays lighter; the waveColor field is left unchanged.
        this.wavePaint.setColorFilter(new PorterDuffColorFilter(waveColor, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

}
