/*
 * Shows one picture with a DrawingView for freehand strokes and saves a render of imageFrame when
 * Done is pressed. onCreate sizes imageFrame to the picture, puts the DrawingView in drawFrame and
 * starts in pencil mode with black at size 20. Each tool button first calls resetToolbar and then
 * shows its own panel and highlight, and pencil and eraser also set the view's erasing flag. Undo
 * and redo move the last stroke between drawingView.paths and drawingView.undonePaths. Done crops
 * the render to its non-transparent bounds before writing it as a JPEG.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppStorage;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.BrushSizeSeekListener;
import unnamed.ColorChangedListener;
import unnamed.DrawingView;
import unnamed.EraserSizeSeekListener;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.colorpicker.LineColorPicker;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * Freehand drawing over one image. The image path and collage index arrive as the "image" and
 * "position" extras. Done saves the result into the ".ImageCreator" folder and records it at that
 * index in MyApplication.selectedImages.
 */
@SuppressLint({"WrongConstant"})
public class WeddingSubDrawImageActivity extends AppCompatActivity implements View.OnClickListener {


    public View colorIndicator;
    public View eraserIndicator;
    public FrameLayout imageFrame;
    // Gives both the slot in MyApplication.selectedImages and the number in the saved file name.
    // It is 0 when the extra is missing.
    public int imagePosition;
    public ImageView backButton;
    public ImageView colorIcon;

    // Holds the written path, or null after a failed write. Done records it only when it is not
    // null.
    public String savedImagePath;
    public Bitmap drawBitmap;
    public ImageView drawImageView;
    public DrawingView drawingView;
    public LinearLayout colorOptions;
    public FrameLayout drawFrame;
    public LinearLayout eraserButton;
    public ImageView doneButton;
    public ImageView eraserIcon;
    public View pencilIndicator;
    public ImageView pencilIcon;
    public LineColorPicker colorPicker;
    public ImageView redoImageView;
    public View redoIndicator;
    public LinearLayout brushOptions;
    public ImageView selectedColorView;
    // Starting brush width, handed to drawingView in onCreate.
    public float brushSize = 20;
    public MyApplication app;

    // Set on each Done to the .ImageCreator folder under AppStorage.appDirectory.
    public File imageCreatorDir;

    public ImageView undoImageView;
    public View undoIndicator;
    public LinearLayout eraserOptions;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.icBack:
                finish();
                return;
            // imageFrame must already be laid out here, because Bitmap.createBitmap rejects a zero
            // width or height.
            case R.id.icDone:

                Bitmap bitmap = Bitmap.createBitmap(imageFrame.getWidth(), imageFrame.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);

                imageFrame.draw(canvas);

                // The bounds start inverted, so with no opaque pixel right and bottom stay at -1
                // and the check below leaves bmRet null.
                int left = bitmap.getWidth(), right = -1, top = bitmap.getHeight(), bottom = -1;
                // Find the bounds of the non-transparent area
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    for (int x = 0; x < bitmap.getWidth(); x++) {
                        int pixel = bitmap.getPixel(x, y);
                        // The top byte of the packed ARGB int is alpha, and any nonzero value
                        // counts as visible.
                        int alpha = (pixel >> 24) & 0xFF;
                        if (alpha > 0) { // pixel is not 100% transparent
                            if (x < left)
                                left = x;
                            if (x > right)
                                right = x;
                            if (y < top)
                                top = y;
                            if (y > bottom)
                                bottom = y;
                        }
                    }
                }
                Bitmap bmRet = null;
                // Example: a 1080 by 720 render whose opaque pixels cover rows 40 to 679 across
                // the full width crops to 1080 by 640, starting at row 40.
                int width = right - left + 1;
                if (right >= left && bottom >= top)
                    bmRet = Bitmap.createBitmap(bitmap, left, top, width, bottom - top + 1);


                Environment.getExternalStorageDirectory();
                if (!AppStorage.appDirectory.exists()) {
                    AppStorage.appDirectory.mkdirs();
                }

                imageCreatorDir = new File(AppStorage.appDirectory, ".ImageCreator");
                if (!imageCreatorDir.exists()) {
                    imageCreatorDir.mkdirs();
                }

                // imagePosition 2 writes image_2.jpg. A previous file for that slot is deleted so
                // that this render replaces it.
                String imgNo = "image_" + imagePosition + ".jpg";
                if (new File(imageCreatorDir, imgNo).exists()) {
                    new File(imageCreatorDir, imgNo).delete();
                }

                File outFile = new File(imageCreatorDir, imgNo);
                File target = new File(outFile.getAbsolutePath());
                outFile.renameTo(target);

                String filePath = imageCreatorDir.getAbsolutePath();
                filePath = filePath + "/" + imgNo;
                savedImagePath = null;
                savedImagePath = filePath;


                try (FileOutputStream fos = new FileOutputStream(outFile)) {
                    // A null bmRet makes compress throw, which lands in the catch. Quality 100 is
                    // the highest JPEG setting.
                    bmRet.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, new String[]{"image/jpeg"}, null);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Cleared so that the block below does not record a failed save.
                    savedImagePath = null;
                }

                // The path is recorded only when the write succeeded. imagePosition must already be
                // a valid index in MyApplication.selectedImages.
                if (savedImagePath != null) {
                    ImageData imageModel = new ImageData();
                    imageModel.setImagePath(savedImagePath);
                    MyApplication.selectedImages.set(imagePosition, imageModel);
                }
                // RESULT_OK is returned whether or not the save worked.
                setResult(Activity.RESULT_OK);
                finish();
                return;


            // Color only opens the palette panel and leaves the drawing mode as it was.
            case R.id.llColor:
                resetToolbar();
                colorOptions.setVisibility(View.VISIBLE);
                colorIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                colorIndicator.setVisibility(View.VISIBLE);
                return;
            // Switches strokes to erasing, after resetToolbar has cleared the other highlights.
            case R.id.llEraser:
                resetToolbar();
                eraserOptions.setVisibility(View.VISIBLE);
                eraserIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                eraserIndicator.setVisibility(View.VISIBLE);
                drawingView.setErasing(true);
                return;
            // Returns to drawing by turning erasing off.
            case R.id.llPencil:
                resetToolbar();
                drawingView.setErasing(false);
                brushOptions.setVisibility(View.VISIBLE);
                pencilIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                pencilIndicator.setVisibility(View.VISIBLE);
                return;
            // Moves the most recently undone stroke back onto paths and redraws. With nothing
            // undone, only the highlight changes.
            case R.id.llRedo:
                resetToolbar();
                redoImageView.setColorFilter(getResources().getColor(R.color.colorAccent));
                redoIndicator.setVisibility(View.VISIBLE);
                if (drawingView.undonePaths.size() > 0) {
                    drawingView.paths.add(drawingView.undonePaths.remove(drawingView.undonePaths.size() - 1));
                    drawingView.invalidate();
                }
                return;
            // Moves the last stroke from paths to undonePaths so that redo can restore it.
            // invalidate makes the view redraw without it.
            case R.id.llUndo:
                resetToolbar();
                undoImageView.setColorFilter(getResources().getColor(R.color.colorAccent));
                undoIndicator.setVisibility(View.VISIBLE);
                if (drawingView.paths.size() > 0) {
                    drawingView.undonePaths.add(drawingView.paths.remove(drawingView.paths.size() - 1));
                    drawingView.invalidate();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_draw_image);

        app = MyApplication.instance;
        backButton = findViewById(R.id.icBack);
        doneButton = findViewById(R.id.icDone);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);


        imageFrame = findViewById(R.id.frmImage1);

        drawFrame = findViewById(R.id.frmImage2);

        // getStringExtra returns null when the extra is absent.
        String imagePath = getIntent().getStringExtra("image");

        imagePosition = getIntent().getIntExtra("position", 0);


        drawImageView = findViewById(R.id.ivDraw);

        // decodeFile returns null for a missing or undecodable file, and the getWidth call below
        // then throws NullPointerException. The "image" extra must therefore name a readable
        // image.
        drawBitmap = BitmapFactory.decodeFile(imagePath);


        drawBitmap.getWidth();
        drawBitmap.getHeight();
        // The frame takes the bitmap's pixel size, which is also the size Done renders.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(drawBitmap.getWidth(), drawBitmap.getHeight());
        imageFrame.setLayoutParams(layoutParams);

        drawImageView.setImageBitmap(drawBitmap);
        this.drawingView = new DrawingView(this);
        // The DrawingView is created in code, so drawFrame is what gives it a place in the layout.
        drawFrame.addView(drawingView);
        colorOptions = findViewById(R.id.llSubColor);
        brushOptions = findViewById(R.id.llSubBrush);
        eraserOptions = findViewById(R.id.llSubEraser);
        findViewById(R.id.llColor).setOnClickListener(this);
        findViewById(R.id.llPencil).setOnClickListener(this);
        eraserButton = findViewById(R.id.llEraser);
        eraserButton.setOnClickListener(this);
        findViewById(R.id.llUndo).setOnClickListener(this);
        findViewById(R.id.llRedo).setOnClickListener(this);
        colorIcon = findViewById(R.id.ivColor);
        pencilIcon = findViewById(R.id.ivPencil);
        eraserIcon = findViewById(R.id.ivEraser);
        undoImageView = findViewById(R.id.ivUndo);
        redoImageView = findViewById(R.id.ivRedo);
        colorIndicator = findViewById(R.id.vColor);
        pencilIndicator = findViewById(R.id.vPencil);
        eraserIndicator = findViewById(R.id.vEraser);
        undoIndicator = findViewById(R.id.vUndo);
        redoIndicator = findViewById(R.id.vRedo);
        selectedColorView = findViewById(R.id.ivSelectedColor);
        colorPicker = findViewById(R.id.colorPicker);
        // Sets the palette for the picker. Black is selected next and used as the starting stroke
        // color.
        colorPicker.setColors(new int[]{Color.parseColor("#DBFF0000"), Color.parseColor("#DBD22929"), Color.parseColor("#DBC64747"), Color.parseColor("#E0CCBABA"), Color.parseColor("#DBFFFFFF"), Color.parseColor("#DB464444"), Color.parseColor("#DB050505"), Color.parseColor("#DB813C26"), Color.parseColor("#DBFF3300"), Color.parseColor("#DB9B732E"), Color.parseColor("#DBFAC800"), Color.parseColor("#DB618429"), Color.parseColor("#DB41FF07"), Color.parseColor("#DB297149"), Color.parseColor("#DB00FFC4"), Color.parseColor("#DB06A6EA"), Color.parseColor("#DB025BFF"), Color.parseColor("#DB0008F7"), Color.parseColor("#DB4D2499"), Color.parseColor("#DBE100FF"), Color.parseColor("#DBD71A6C"), Color.parseColor("#FFFF023D"), Color.parseColor("#000000")});
        colorPicker.setSelectedColor(Color.parseColor("#000000"));
        selectedColorView.setColorFilter(Color.parseColor("#000000"));
        drawingView.setColor(Color.parseColor("#000000"));
        drawingView.setBrushSize(brushSize);
        drawingView.setEraserSize(20.0f);
        colorPicker.setOnColorChangedListener(new ColorChangedListener(this));
        ((SeekBar) findViewById(R.id.sbBrushSize)).setOnSeekBarChangeListener(new BrushSizeSeekListener(this));
        ((SeekBar) findViewById(R.id.sbEraserSize)).setOnSeekBarChangeListener(new EraserSizeSeekListener(this));
        // The eraser tool is hidden, although its size is still set.
        eraserButton.setVisibility(View.GONE);
        // Starts in pencil mode: every panel is reset, then the brush panel and the pencil
        // highlight are shown.
        resetToolbar();
        brushOptions.setVisibility(View.VISIBLE);
        pencilIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
        pencilIndicator.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        pencilIndicator.setVisibility(View.VISIBLE);
        drawingView.setBrushSize(20.0f);
        drawingView.setEraserSize(20.0f);

    }

    // Hides the color, brush and eraser panels, tints all five tool icons black and hides their
    // five indicators, so the caller can highlight a single tool. Every view it touches must
    // already be found in onCreate, or it throws NullPointerException.
    public final void resetToolbar() {
        colorOptions.setVisibility(View.GONE);
        brushOptions.setVisibility(View.GONE);
        eraserOptions.setVisibility(View.GONE);
        colorIcon.setColorFilter(getResources().getColor(R.color.black));
        pencilIcon.setColorFilter(getResources().getColor(R.color.black));
        eraserIcon.setColorFilter(getResources().getColor(R.color.black));
        undoImageView.setColorFilter(getResources().getColor(R.color.black));
        redoImageView.setColorFilter(getResources().getColor(R.color.black));
        colorIndicator.setVisibility(View.GONE);
        pencilIndicator.setVisibility(View.GONE);
        eraserIndicator.setVisibility(View.GONE);
        undoIndicator.setVisibility(View.GONE);
        redoIndicator.setVisibility(View.GONE);
    }
}
