/*
 * Robolectric tests for the filter screen. Before each test, three solid-coloured pictures are
 * written into a DCIM folder and listed in the static MyApplication.selectedImages. The activity
 * is then opened, and setup waits until its preview shows the first picture's colour. Tests act as
 * a user would, through touch events on the effect row and clicks on the grid and the done button.
 * Results are read by drawing the static preview view into a bitmap and sampling its centre pixel.
 * The selection list and selectedIndex are static and outlive a test, so setup clears and refills
 * them every time.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.AppStorage;
import videomedia.weddingphotovideo.FakeMediaStore;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingadapter.WeddingEditImageAdapter;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * Fixed screen qualifiers make view sizes and cell positions the same on every run. Native
 * graphics mode makes drawing produce real pixels, which the colour checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeddingFilterImageActivityTest {
    /**
     * Index i is the colour of picture p<i>.jpg. The three colours differ widely in every channel,
     * so the centre pixel shows which picture is on screen.
     */
    private static final int[] COLOURS = {Color.rgb(200, 120, 40), Color.rgb(30, 90, 210), Color.rgb(60, 180, 80)};
    /**
     * Replaced whenever a test reopens the screen, including inside open() itself.
     */
    private WeddingFilterImageActivity activity;

    @Before
    public void openWithThreePictures() throws Exception {
        // Removes earlier saves, so an image_0.jpg left by another test cannot satisfy this test's
        // file checks.
        AppStorage.delete(AppStorage.appDirectory);
        MyApplication.selectedImages.clear();
        for (int i = 0; i < COLOURS.length; i++) {
            ImageData picture = new ImageData();
            picture.imagePath = FakeMediaStore.addPicture(new File(AppStorage.appDirectory.getParentFile(), "DCIM"),
                    "p" + i + ".jpg", "Camera", COLOURS[i], 64).getAbsolutePath();
            MyApplication.selectedImages.add(picture);
        }
        activity = open();
    }

    @Test
    public void eachEffectChangesThePictureItsOwnWay() {
        // Baseline pixel before any effect, which later becomes the first picture's colour after
        // loading and JPEG rounding.
        int original = centre();
        Set<Integer> results = new HashSet<>();
        // Taps the first 18 cells in order. HashSet.add returns false on a repeat, so two effects
        // giving the same centre colour fail the test.
        for (int i = 0; i < 18; i++) {
            tapEffect(i);
            assertNotEquals("effect " + i, original, centre());
            assertTrue("effect " + i + " repeats another", results.add(centre()));
        }
        assertTrue(activity.changed);

        tapEffect(0); // grey: the three channels equal, at the picture's luminance
        int grey = centre();
        assertEquals(Color.red(grey), Color.green(grey), 2);
        assertEquals(Color.green(grey), Color.blue(grey), 2);
        // Example for rgb(200, 120, 40): 0.213*200 + 0.715*120 + 0.072*40 = 42.6 + 85.8 + 2.88 ≈
        // 131, which allows red values from about 128 to 134.
        assertEquals(0.213 * Color.red(original) + 0.715 * Color.green(original) + 0.072 * Color.blue(original), Color.red(grey), 3);

        tapEffect(2); // negative
        // For rgb(200, 120, 40) the expected pixel is rgb(55, 135, 215), within close()'s
        // tolerance of 8 per channel.
        assertClose(Color.rgb(255 - Color.red(original), 255 - Color.green(original), 255 - Color.blue(original)), centre());
    }

    @Test
    public void gridTapShowsThatPictureWithoutEffect() {
        tapEffect(2);
        // Tapping grid cell 1 must switch the preview to the green picture, drop the applied
        // effect and reset the changed flag.
        gridCell(1).performClick();
        await(COLOURS[1]);
        assertEquals(1, WeddingFilterImageActivity.selectedIndex);
        assertFalse(activity.changed);

        // a new visit starts on picture 0 again, and saves into its place
        activity.finish();
        // Reopening sets selectedIndex back to 0. Done must therefore write image_0.jpg, and entry
        // 1 must keep its source path.
        activity = open();
        tapEffect(2);
        activity.findViewById(R.id.icDone).performClick();
        assertTrue(MyApplication.selectedImages.get(0).imagePath.endsWith("image_0.jpg"));
        assertFalse(MyApplication.selectedImages.get(1).imagePath.endsWith("image_1.jpg"));
    }

    @Test
    public void doneSavesTheFilteredPictureInItsPlace() {
        // Kept so the test can show that saving one entry leaves the others alone.
        String second = MyApplication.selectedImages.get(1).imagePath;
        tapEffect(0);
        int shown = centre();
        activity.findViewById(R.id.icDone).performClick();

        // The saved file's name carries the picture's index, here 0.
        File saved = new File(AppStorage.appDirectory, ".ImageCreator/image_0.jpg");
        assertEquals(saved.getAbsolutePath(), MyApplication.selectedImages.get(0).imagePath);
        assertEquals(second, MyApplication.selectedImages.get(1).imagePath);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals("cropped to the picture", picture.getWidth(), picture.getHeight());
        // Compares the saved file's centre with what the preview showed, allowing JPEG rounding.
        assertClose(shown, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneWithoutEffectChangesNothing() {
        // With no effect applied, done only returns RESULT_OK and finishes. It writes no file and
        // leaves the path unchanged.
        String first = MyApplication.selectedImages.get(0).imagePath;
        activity.findViewById(R.id.icDone).performClick();
        assertEquals(first, MyApplication.selectedImages.get(0).imagePath);
        assertFalse(new File(AppStorage.appDirectory, ".ImageCreator/image_0.jpg").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneOnAPictureThatCannotBeShownKeepsItsEntry() {
        activity.finish();
        String gone = new File(AppStorage.appDirectory, "gone.jpg").getPath(); // the preview stays empty
        MyApplication.selectedImages.get(0).imagePath = gone;
        // Built directly instead of through open(), because open() waits for COLOURS[0], which
        // this missing file never shows.
        activity = Robolectric.buildActivity(WeddingFilterImageActivity.class).setup().get();
        tapEffect(2);
        activity.findViewById(R.id.icDone).performClick();
        assertEquals(gone, MyApplication.selectedImages.get(0).imagePath);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private WeddingFilterImageActivity open() {
        // Assigns the field before waiting, so tapEffect and other helpers act on the new screen
        // even before the caller stores the return value.
        WeddingFilterImageActivity opened = Robolectric.buildActivity(WeddingFilterImageActivity.class).setup().get();
        activity = opened;
        await(COLOURS[0]);
        return opened;
    }

    /** Waits for Glide to show a picture of the given colour. */
    private void await(int colour) {
        // Polls for up to 20 seconds. Each round sleeps 20 ms of real time for background loading,
        // then runs 50 ms of main-looper work so posted results reach the view. The final
        // assertClose reports both colours if time runs out.
        long end = System.currentTimeMillis() + 20000;
        while (!close(colour, centre()) && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertClose(colour, centre());
    }

    /** The middle pixel of the preview as it draws. */
    private int centre() {
        View view = WeddingFilterImageActivity.allImagesView;
        // The bitmap matches the view's laid-out size, so the sampled point is the view's own
        // centre.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** A finger's tap on cell i of the effect row. */
    private void tapEffect(int i) {
        // getChildAt counts laid-out children, not adapter positions, so only cells currently on
        // screen can be tapped.
        View cell = activity.effectList.getChildAt(i);
        float x = (cell.getLeft() + cell.getRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP are sent 50 ms apart at the cell's horizontal middle and 10 px down, a short
        // tap rather than a drag.
        activity.effectList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        activity.effectList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private View gridCell(int position) {
        return ((WeddingEditImageAdapter.ImageViewHolder) activity.imagesList.findViewHolderForAdapterPosition(position)).imageView;
    }

    private static boolean close(int a, int b) {
        // Requires b to be fully opaque, so an empty or half-drawn preview never matches. Example:
        // (200,120,40) matches (205,115,44) but not (210,120,40).
        return Color.alpha(b) == 255 && Math.abs(Color.red(a) - Color.red(b)) <= 8
                && Math.abs(Color.green(a) - Color.green(b)) <= 8 && Math.abs(Color.blue(a) - Color.blue(b)) <= 8;
    }

    private static void assertClose(int expected, int actual) {
        assertTrue(String.format("expected #%08X, got #%08X", expected, actual), close(expected, actual));
    }
}
