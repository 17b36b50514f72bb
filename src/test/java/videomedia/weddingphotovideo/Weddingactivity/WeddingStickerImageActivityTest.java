/*
 * Robolectric tests for the sticker editor. Three single-colour 300 px pictures are written to a
 * fake media store and put into the shared selection. The activity is then built and the main
 * looper is advanced in slices. Each test clicks views, scrolls the picture strip or sends touch
 * sequences to the sticker layer. It then checks the activity's fields and pixels sampled from a
 * fresh drawing of the picture frame, and reads saved JPEGs back from the sticker temp folder. The
 * selection list and app directory are static, so they are rebuilt before every activity is
 * created.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.AppStorage;
import videomedia.weddingphotovideo.FakeMediaStore;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeddingStickerImageActivityTest {
    /**
     * The fill colour of each test picture, by selection index; samples are compared with a
     * tolerance of 12 per channel, which absorbs JPEG drift.
     */
    static final int[] PICTURES = {Color.rgb(200, 120, 40), Color.rgb(60, 60, 60), Color.rgb(120, 200, 120)};
    /**
     * The colours the tests expect where the first sticker of sheet page 0 (RED) and of sheet page
     * 1 (GOLD) is drawn.
     */
    static final int RED = Color.rgb(229, 57, 53), GOLD = Color.rgb(255, 193, 7);
    private WeddingStickerImageActivity activity;

    /** Three pictures of 300 px, one colour each; the editor opens on the first. */
    static void selectThreePictures() throws Exception {
        // Removes files saved by an earlier test, so the checks on the temp folder only see output
        // from this run.
        AppStorage.delete(AppStorage.appDirectory);
        // The list is static and outlives each activity, so pictures from an earlier test would
        // otherwise pile up.
        MyApplication.selectedImages.clear();
        for (int i = 0; i < PICTURES.length; i++) {
            ImageData picture = new ImageData();
            // Each picture goes into a DCIM folder beside the app directory; per the method
            // comment, 300 is its size in pixels.
            picture.imagePath = FakeMediaStore.addPicture(new File(AppStorage.appDirectory.getParentFile(), "DCIM"),
                    "p" + i + ".jpg", "Camera", PICTURES[i], 300).getAbsolutePath();
            MyApplication.selectedImages.add(picture);
        }
    }

    @Before
    public void open() throws Exception {
        selectThreePictures();
        // setup() runs create, start and resume; the idle afterwards lets layout and posted work
        // finish before any test reads views.
        activity = Robolectric.buildActivity(WeddingStickerImageActivity.class).setup().get();
        idle(500);
    }

    @Test
    public void theStripListsThePicturesAndASettledScrollShowsTheMiddleOne() {
        // The three pictures plus one pad at each end, so picture k sits at adapter position k + 1
        // and currentPosition 1 is the first picture.
        assertEquals(5, activity.imageRecyclerView.getAdapter().getItemCount()); // two pads
        assertEquals(MyApplication.selectedImages.get(0).imagePath, activity.imageList.get(1).imagePath);
        assertEquals(1, activity.currentPosition);
        assertClose(PICTURES[0], pixel(activity.mainImageFrame, 150, 150));

        // A scroll of 1.4 pages is expected to settle on the nearest page: pageIndex ends at
        // exactly one pageWidth and currentPosition at 2, the second picture.
        activity.imageRecyclerView.smoothScrollBy((int) (activity.pageWidth * 1.4f), 0);
        idle(2000);
        assertEquals(2, activity.currentPosition);
        assertEquals(activity.pageWidth, activity.pageIndex, 0);
        assertClose(PICTURES[1], pixel(activity.mainImageFrame, 150, 150));
    }

    @Test
    public void aStickerFromTheSheetGoesOnTheCurrentPictureAndDoneSavesIt() {
        activity.findViewById(R.id.ivAddSticker).performClick();
        idle(500);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheet.getState());
        // The sticker lands on the picture shown, which is selection index 0 while currentPosition
        // is 1.
        tapSticker(0, 0);
        assertEquals(1, activity.stickerLayer.getChildCount());
        assertEquals(0, activity.stickers.get(0).getPosition());
        activity.findViewById(R.id.textSOk).performClick();
        idle(500);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheet.getState());

        // to the third picture, with a sticker of the second page
        activity.imageRecyclerView.smoothScrollBy((int) activity.pageWidth * 2, 0);
        idle(2000);
        tapSticker(1, 0);
        idle(100);
        // The red sticker belongs to picture 0, so it stays in the layer but is hidden while
        // another picture is shown.
        assertEquals(View.INVISIBLE, activity.stickers.get(0).getStickerView().getVisibility());
        assertClose(GOLD, pixel(activity.mainImageFrame, 150, 150));

        String second = MyApplication.selectedImages.get(1).imagePath;
        // Only pictures that carry stickers get an image_<index>.jpg and a new path; the second
        // picture has none, so its path is kept.
        activity.findViewById(R.id.icDone).performClick();
        File first = new File(AppStorage.appDirectory, ".StickerTemp/image_0.jpg");
        assertEquals(first.getPath(), MyApplication.selectedImages.get(0).imagePath);
        assertEquals(second, MyApplication.selectedImages.get(1).imagePath);
        Bitmap saved = BitmapFactory.decodeFile(first.getPath());
        assertEquals(300, saved.getWidth());
        assertClose(RED, saved.getPixel(150, 150));
        // The 150 px sticker covers the centre but not the corner at (20, 20), which keeps the
        // picture's own colour.
        assertClose(PICTURES[0], saved.getPixel(20, 20));
        Bitmap third = BitmapFactory.decodeFile(new File(AppStorage.appDirectory, ".StickerTemp/image_2.jpg").getPath());
        assertClose(GOLD, third.getPixel(150, 150));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickersAreSelectedDraggedTurnedAndDeleted() {
        // The sticker spans 75 to 225 on both axes.
        tapSticker(0, 0); // 150 px wide, in the middle of the 300 px picture
        tapSticker(1, 0); // on top of the first, and the selected one
        // Moves the gold sticker by (100, -100), so it spans 175 to 325 across and -25 to 125
        // down; the red one stays centred.
        drag(150, 150, 250, 50);
        assertClose(GOLD, pixel(activity.mainImageFrame, 250, 50));
        assertClose(RED, pixel(activity.mainImageFrame, 150, 150));

        drag(150, 150, 150, 150); // a tap on the red one, beside the gold one, selects it
        assertEquals(activity.stickers.get(0).getStickerView(), activity.selectedSticker);
        // its turn handle, at the bottom right corner (225, 225), pulled out to twice the span
        drag(225, 225, 300, 300);
        assertClose(RED, pixel(activity.mainImageFrame, 40, 150));

        drag(0, 0, 0, 0); // the delete handle is now at the top left corner of the picture
        assertEquals(1, activity.stickerLayer.getChildCount());
        assertClose(PICTURES[0], pixel(activity.mainImageFrame, 150, 150));
        assertTrue(new File(AppStorage.appDirectory, ".StickerTemp/image_0.jpg").length() > 1024);

        drag(250, 50, 250, 50); // the gold one, selected: its border runs down x = 175
        assertClose(Color.WHITE, pixel(activity.mainImageFrame, 175, 100));
        drag(20, 280, 20, 280); // a tap beside every sticker clears the border
        assertClose(PICTURES[0], pixel(activity.mainImageFrame, 175, 100));
    }

    /**
     * Clicks every fragment whose "position" argument equals the page, not just the first, then
     * lets the click's work run.
     */
    private void tapSticker(int page, int cell) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("position") == page) {
                ((ViewGroup) fragment.requireView()).getChildAt(cell).performClick();
            }
        }
        idle(100);
    }

    /** A finger on the sticker layer, from one point to another. */
    private void drag(float x0, float y0, float x1, float y1) {
        // All four events share one down time and are 20 ms apart; the middle move gives the
        // gesture an intermediate step.
        long now = SystemClock.uptimeMillis();
        View layer = activity.stickerLayer;
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(100);
    }

    /**
     * Integer division: 500 ms gives 10 slices, and anything under 50 ms runs nothing. Each slice
     * sleeps 10 ms, then runs main-looper tasks due within the next 50 ms.
     */
    static void idle(int ms) {
        for (int i = 0; i < ms / 50; i++) {
            SystemClock.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Draws the whole view into a new ARGB bitmap and reads one pixel. The coordinates are
     * relative to the view, and every call draws again.
     */
    static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Alpha is ignored. For example, rgb(200, 120, 40) and rgb(210, 115, 45) differ by 10, 5 and
     * 5, so they count as close.
     */
    static boolean close(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= 12 && Math.abs(Color.green(a) - Color.green(b)) <= 12
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 12;
    }

    static void assertClose(int expected, int actual) {
        // Both colours are printed as eight-digit ARGB hex.
        assertTrue(String.format("expected #%08X, got #%08X", expected, actual), close(expected, actual));
    }
}
