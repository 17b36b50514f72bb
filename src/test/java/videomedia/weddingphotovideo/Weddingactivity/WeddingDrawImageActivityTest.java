/*
 * Tests the drawing flow in two activities. WeddingDrawImageActivity lists the static selection in
 * a grid, previews the chosen picture and opens WeddingSubDrawImageActivity for one of them; the
 * sub-activity draws strokes over a picture and saves the result into the selection. setUp puts a
 * red and a white picture into MyApplication.selectedImages. The grid tests replace an entry and
 * deliver a result across pause and resume, and the drawing tests start the sub-activity directly
 * with the intent the grid sends. Pixels are compared with a summed-channel tolerance for JPEG
 * rounding.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import unnamed.AppStorage;
import videomedia.weddingphotovideo.FakeMediaStore;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingadapter.WeddingEditImageAdapter;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeddingDrawImageActivityTest {
    /**
     * A DCIM folder next to the app directory, which holds the source pictures apart from the
     * files the app writes.
     */
    private final File dir = new File(AppStorage.appDirectory.getParentFile(), "DCIM");

    @Before
    public void setUp() throws Exception {
        // The static list survives between tests, so it is rebuilt here with entry 0 red and entry
        // 1 white.
        MyApplication.selectedImages.clear();
        for (int color : new int[]{Color.RED, Color.WHITE}) {
            ImageData image = new ImageData();
            // Each file is named after the colour's int value, so every colour gets its own file.
            image.imagePath = FakeMediaStore.addPicture(dir, color + ".jpg", "Wedding", color, 200).getAbsolutePath();
            MyApplication.selectedImages.add(image);
        }
    }

    @Test
    public void gridTapOpensSubDrawAndTheEditedPictureShowsOnReturn() throws Exception {
        ActivityController<WeddingDrawImageActivity> controller = Robolectric.buildActivity(WeddingDrawImageActivity.class).setup();
        WeddingDrawImageActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rvImagesList);
        ((WeddingEditImageAdapter.ImageViewHolder) grid.findViewHolderForAdapterPosition(1)).imageView.performClick();

        // The tap must start the sub-activity for a result, with request code 112, passing the
        // picture's path and its position.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(112, started.requestCode);
        assertEquals(WeddingSubDrawImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MyApplication.selectedImages.get(1).imagePath, started.intent.getStringExtra("image"));
        assertEquals(1, started.intent.getIntExtra("position", -1));

        // Entry 1 becomes a blue picture before the result arrives, as it would after done in the
        // sub-activity.
        ImageData edited = new ImageData();
        edited.imagePath = FakeMediaStore.addPicture(dir, "edited.jpg", "Wedding", Color.BLUE, 200).getAbsolutePath();
        MyApplication.selectedImages.set(1, edited);
        // Pause, then the result, then resume is the order in which Android returns to an
        // activity; after it the preview must show the new blue entry.
        controller.pause();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        controller.resume();
        Bitmap preview = ((BitmapDrawable) activity.allImagesView.getDrawable()).getBitmap();
        assertClose(Color.BLUE, preview.getPixel(100, 100));

        activity.findViewById(R.id.icDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removingTheEditedPictureOpensNothingAndThePreviewFollows() throws Exception {
        // Green and blue are appended, giving red, white, green and blue at positions 0 to 3.
        for (int color : new int[]{Color.GREEN, Color.BLUE}) {
            ImageData image = new ImageData();
            image.imagePath = FakeMediaStore.addPicture(dir, color + ".jpg", "Wedding", color, 200).getAbsolutePath();
            MyApplication.selectedImages.add(image);
        }
        WeddingDrawImageActivity.selectedIndex = 2; // left by an earlier visit
        ActivityController<WeddingDrawImageActivity> controller = Robolectric.buildActivity(WeddingDrawImageActivity.class).setup();
        WeddingDrawImageActivity activity = controller.get();
        // Despite the stale index, after pause and resume the preview shows red, entry 0.
        controller.pause().resume();
        assertClose(Color.RED, ((BitmapDrawable) activity.allImagesView.getDrawable()).getBitmap().getPixel(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rvImagesList);
        ((WeddingEditImageAdapter.ImageViewHolder) grid.findViewHolderForAdapterPosition(3)).imageView.performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("position", -1));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        ((WeddingEditImageAdapter.ImageViewHolder) grid.findViewHolderForAdapterPosition(3)).removeButton.performClick();
        // Removing the entry last tapped must not start the sub-activity, and after a resume the
        // preview moves to green, now the last entry at position 2.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        controller.pause().resume();
        assertClose(Color.GREEN, ((BitmapDrawable) activity.allImagesView.getDrawable()).getBitmap().getPixel(100, 100));
    }

    @Test
    public void backCollapsesTheExpandedGridFirst() {
        WeddingDrawImageActivity activity = Robolectric.buildActivity(WeddingDrawImageActivity.class).setup().get();
        activity.findViewById(R.id.settings_pane_header_draw).performClick();
        assertTrue(activity.slidingPanel.isExpanded());
        assertEquals(2, activity.adapter.getItemCount());

        // Back first collapses the panel and the adapter's count changes back from 2 to 22; only
        // the second press finishes.
        activity.onBackPressed();
        assertFalse(activity.slidingPanel.isExpanded());
        assertEquals(22, activity.adapter.getItemCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strokeInTheChosenColourAndSizeIsSavedAsJpegInTheSelection() {
        WeddingSubDrawImageActivity activity = openSubDraw();
        activity.findViewById(R.id.llColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = activity.findViewById(R.id.colorPicker);
        // the 22nd of 23 swatches is the opaque #FFFF023D
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() * 21.5f / 23, 5);
        ((SeekBar) activity.findViewById(R.id.sbBrushSize)).setProgress(30);
        // The touch at 21.5/23 of the width falls in the middle of the 22nd of 23 equal swatches,
        // for example x 215 on a 230 px picker. Progress 30 sets the brush, and a horizontal
        // stroke then runs at y 100.
        stroke(activity, 100);
        activity.findViewById(R.id.icDone).performClick();

        // Saving writes image_1.jpg for position 1, replaces that entry's path and keeps the 200
        // by 200 size.
        File saved = new File(AppStorage.appDirectory, ".ImageCreator/image_1.jpg");
        assertEquals(saved.getAbsolutePath(), MyApplication.selectedImages.get(1).imagePath);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
        // The stroke colour shows at y 100 and 112 but not at 120, so the line reaches at least 12
        // px below its centre and less than 20.
        assertClose(Color.parseColor("#FFFF023D"), result.getPixel(100, 100));
        assertClose(Color.parseColor("#FFFF023D"), result.getPixel(100, 112));
        assertClose(Color.WHITE, result.getPixel(100, 120));
    }

    @Test
    public void undoRemovesTheLastStrokeAndRedoBringsItBack() {
        WeddingSubDrawImageActivity activity = openSubDraw();
        View undo = activity.findViewById(R.id.llUndo);
        // Undo with no strokes yet must not disturb what follows; the two strokes then go at y 50
        // and y 150.
        undo.performClick();
        stroke(activity, 50);
        stroke(activity, 150);

        // One undo removes only the y 150 stroke, drawn in the default black over the white
        // picture, and redo draws it again.
        undo.performClick();
        assertClose(Color.BLACK, pixel(activity.imageFrame, 100, 50));
        assertClose(Color.WHITE, pixel(activity.imageFrame, 100, 150));
        activity.findViewById(R.id.llRedo).performClick();
        assertClose(Color.BLACK, pixel(activity.imageFrame, 100, 150));
    }

    private WeddingSubDrawImageActivity openSubDraw() {
        // The same extras the grid sends for entry 1, the white picture.
        Intent intent = new Intent().putExtra("image", MyApplication.selectedImages.get(1).imagePath).putExtra("position", 1);
        WeddingSubDrawImageActivity activity = Robolectric.buildActivity(WeddingSubDrawImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void stroke(WeddingSubDrawImageActivity activity, float y) {
        // A stroke from x 20 to x 180 at height y, made of down, move and up, crossing x 100 where
        // the checks read.
        touch(activity.drawingView, MotionEvent.ACTION_DOWN, 20, y);
        touch(activity.drawingView, MotionEvent.ACTION_MOVE, 100, y);
        touch(activity.drawingView, MotionEvent.ACTION_UP, 180, y);
    }

    private static void touch(View view, int action, float x, float y) {
        // A single-pointer event with zero times and meta state, dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static int pixel(View view, int x, int y) {
        // Renders the view at its laid-out size so that one pixel can be read.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void assertClose(int expected, int actual) {
        // The sum of the absolute red, green and blue differences, with alpha ignored. Under 40
        // passes: a JPEG drift of 10 on each channel, for example, sums to 30.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected %08X, got %08X", expected, actual), diff < 40);
    }
}
