/*
 * Tests the clip editor activity against real JPEG files. Each test writes four single-colour
 * pictures into a fresh DCIM/runN folder, registers them in MyApplication's static selection,
 * starts the activity and waits for Glide through settle. Tools are clicked by view id, grid cells
 * are reached through the RecyclerView's view holders, and touches are dispatched straight to the
 * image frame. Results are checked in the static selection list and currentIndex, in the files
 * written under .ImageCreator as image_<position>.jpg, and in pixel colours read from rendered
 * views or decoded files, with a tolerance for JPEG rounding.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppStorage;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/** The clip editor on four real pictures: red (twice as wide as high), green, blue, yellow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeddingClipEditActivityTest {
    /**
     * Index order matters: the tests name pictures by position, red at 0 through yellow at 3.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /** Each test's pictures get paths of their own, so that Glide's cache never answers for another. */
    private static int run;
    private WeddingClipEditActivity activity;

    @Before
    public void selectFourPictures() throws Exception {
        // Clears files an earlier test wrote, so the .ImageCreator checks see only this test's
        // output.
        AppStorage.delete(AppStorage.appDirectory);
        File dir = new File(AppStorage.appDirectory.getParentFile(), "DCIM/run" + run++);
        dir.mkdirs();
        // The selection lists are static and outlive each test's activity, so they are emptied
        // before the new pictures go in.
        MyApplication.selectedImages.clear();
        MyApplication.imageEntries.clear();
        for (int i = 0; i < COLORS.length; i++) {
            // Red is 80 by 40 and the others 40 by 40, so a quarter turn of the first picture
            // shows in the written height and width.
            Bitmap bitmap = Bitmap.createBitmap(i == 0 ? 80 : 40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            ImageData imageData = new ImageData();
            imageData.imagePath = file.getAbsolutePath();
            MyApplication.instance.addSelectedImage(imageData);
        }
    }

    @Test
    public void gridTapShowsThatPictureWithTheToolsReset() throws Exception {
        start();
        // Rotate and zoom act on picture 0 first, so the tap on cell 2 has something to reset:
        // rotation back to 0, no touch listener, and changed false.
        tap(R.id.llRotateLeft);
        tap(R.id.llZoom);
        cell(2).findViewById(R.id.ivImage).performClick();
        settle();
        assertEquals(2, WeddingClipEditActivity.currentIndex);
        assertEquals(2, activity.adapter.selectedPosition);
        ImageView shown = WeddingClipEditActivity.editImageView;
        assertEquals(0f, shown.getRotation(), 0f);
        assertNull(shadowOf(shown).getOnTouchListener());
        assertFalse(activity.changed);
        assertTrue(activity.canZoom);
        // The rendered frame's middle pixel proves that the blue picture is the one now shown.
        assertColor(Color.BLUE, render(activity.imageFrame));
    }

    @Test
    public void rotateLeftTurnsTheTopToTheLeftRightToTheRightAndDoneWritesThePictureInItsOwnPlace() throws Exception {
        // Pictures 0 and 1 get a two-colour pattern, because the direction of a rotation can only
        // be read from an image that is not one colour.
        paintTopGreenBottomMagenta(MyApplication.selectedImages.get(0).imagePath, 80, 40);
        paintTopGreenBottomMagenta(MyApplication.selectedImages.get(1).imagePath, 40, 40);
        // start must show picture 0 whatever index an earlier visit left; otherwise done would
        // write image_3.
        WeddingClipEditActivity.currentIndex = 3; // left by an earlier visit
        start();
        // Right, left, left nets one quarter turn left. The green top of the 80 by 40 picture ends
        // on the left and the magenta on the right, and the result is 40 by 80.
        tap(R.id.llRotateRight);
        tap(R.id.llRotateLeft);
        tap(R.id.llRotateLeft);
        String fourth = MyApplication.selectedImages.get(3).imagePath;

        tap(R.id.icDone);

        // The output file is named after the picture's position, and only entry 0 is replaced;
        // entry 3 keeps its path.
        File out = new File(AppStorage.appDirectory, ".ImageCreator/image_0.jpg");
        assertEquals(out.getAbsolutePath(), MyApplication.selectedImages.get(0).imagePath);
        assertEquals(fourth, MyApplication.selectedImages.get(3).imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap written = BitmapFactory.decodeFile(out.getPath(), options);
        // decodeFile fills outMimeType in the options it is passed, which confirms JPEG output.
        assertEquals("image/jpeg", options.outMimeType);
        assertTrue("the wide picture stands upright", written.getHeight() > written.getWidth());
        assertSides(written, Color.GREEN, Color.MAGENTA);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // A second visit works on picture 1. One turn right moves its green top to the right side,
        // the mirror of the first case.
        start();
        cell(1).findViewById(R.id.ivImage).performClick();
        settle();
        tap(R.id.llRotateRight);
        tap(R.id.icDone);
        assertSides(BitmapFactory.decodeFile(new File(AppStorage.appDirectory, ".ImageCreator/image_1.jpg").getPath()),
                Color.MAGENTA, Color.GREEN);
    }

    @Test
    public void doneOnAPictureThatCannotBeShownKeepsItsEntry() throws Exception {
        String first = MyApplication.selectedImages.get(0).imagePath;
        new File(first).delete(); // gone from the device: the frame stays empty
        // Built without start(), because settle would spend all 60 rounds waiting for a drawable
        // that never comes. Done must then leave entry 0 as it was and still return RESULT_OK.
        activity = Robolectric.buildActivity(WeddingClipEditActivity.class).setup().get();
        tap(R.id.llRotateLeft);
        tap(R.id.icDone);
        assertEquals(first, MyApplication.selectedImages.get(0).imagePath);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static void paintTopGreenBottomMagenta(String path, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        Canvas canvas = new Canvas(bitmap);
        // The clip limits drawColor to the top half, rows 0 to 19 of a 40-high picture, and leaves
        // the bottom magenta.
        canvas.clipRect(0, 0, width, height / 2);
        canvas.drawColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The colours a quarter of the width in from the left and from the right, halfway down. */
    private static void assertSides(Bitmap bitmap, int left, int right) {
        // On a 40 px wide picture these read x 10 and x 30, at y 20.
        assertColor(left, bitmap, bitmap.getWidth() / 4);
        assertColor(right, bitmap, bitmap.getWidth() * 3 / 4);
    }

    @Test
    public void zoomOnPinchesTurnsAndDragsTheViewZoomOffLeavesItAlone() throws Exception {
        start();
        ImageView view = WeddingClipEditActivity.editImageView;
        tap(R.id.llZoom);
        // The zoom label turns colorAccent while zoom is on and back to white when it is off.
        assertEquals(activity.getColor(R.color.colorAccent), activity.zoomLabel.getCurrentTextColor());
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // 0x100 puts pointer index 1 into the action's pointer-index bits, so this is the second
        // finger going down; the two fingers start 100 px apart.
        touch(MotionEvent.ACTION_POINTER_DOWN | 0x100, 100, 200, 200, 200);
        // Spreading from 100 to 200 px doubles the scale. The next move keeps 200 px but turns the
        // line between the fingers from horizontal to vertical, which gives the 90 degrees.
        touch(MotionEvent.ACTION_MOVE, 50, 200, 250, 200);   // twice as far apart
        touch(MotionEvent.ACTION_MOVE, 150, 100, 150, 300);  // a quarter turn
        touch(MotionEvent.ACTION_POINTER_UP | 0x100, 150, 100, 150, 300);
        touch(MotionEvent.ACTION_UP, 150, 100);
        assertEquals(2f, view.getScaleX(), 0.01f);
        assertEquals(90f, view.getRotation(), 0.5f);
        // One finger moving from (300,300) to (330,340) shifts the view by exactly the 30 and 40
        // px dragged.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 330, 340);
        touch(MotionEvent.ACTION_UP, 330, 340);
        assertEquals(30f, view.getTranslationX(), 0.5f);
        assertEquals(40f, view.getTranslationY(), 0.5f);

        tap(R.id.llZoom);
        assertEquals(Color.WHITE, activity.zoomLabel.getCurrentTextColor());
        // With zoom off, the same kind of drag must not move the view, so translationX stays at
        // 30.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 400, 400);
        touch(MotionEvent.ACTION_UP, 400, 400);
        assertEquals(30f, view.getTranslationX(), 0.5f);
    }

    @Test
    public void copyAppendsADuplicateFileOfTheSelectedPicture() throws Exception {
        start();
        cell(1).findViewById(R.id.ivImage).performClick();
        tap(R.id.llCopy);
        // The copy is appended as entry 4 and named for that position, image_4.jpg, with bytes
        // identical to entry 1's file.
        assertEquals(5, MyApplication.selectedImages.size());
        File copy = new File(AppStorage.appDirectory, ".ImageCreator/image_4.jpg");
        assertEquals(copy.getAbsolutePath(), MyApplication.selectedImages.get(4).imagePath);
        File original = new File(MyApplication.selectedImages.get(1).imagePath);
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void removeTakesPicturesOutUntilThreeAreLeftAndDoneKeepsToThePictureShown() throws Exception {
        // The same ImageData object is added a second time, giving five entries: red, green, blue,
        // yellow, yellow.
        MyApplication.instance.addSelectedImage(MyApplication.selectedImages.get(3)); // a fifth
        start();
        tap(R.id.llRotateLeft);
        // Removing the picture on show switches to its neighbour and drops the pending rotation,
        // so changed is false again.
        cell(0).findViewById(R.id.ivRemove1).performClick(); // red, the one shown: green takes its place
        settle();
        assertFalse(activity.changed);
        assertColor(Color.GREEN, render(activity.imageFrame));

        cell(1).findViewById(R.id.ivImage).performClick(); // blue
        settle();
        // A rotation is left pending on blue, then green, which sits before it, is removed,
        // shifting blue to position 0.
        tap(R.id.llRotateLeft);
        String green = MyApplication.selectedImages.get(0).imagePath;
        View remove = cell(0).findViewById(R.id.ivRemove1);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick(); // green, before it
        settle();
        // Five minus two leaves three, and at three the remove button of cell 0 is gone, so
        // nothing more can be taken out.
        assertEquals(3, MyApplication.selectedImages.size());
        assertFalse(paths().contains(green));
        assertEquals(View.GONE, cell(0).findViewById(R.id.ivRemove1).getVisibility());
        // Done writes the shown picture under its new position 0, so image_0.jpg holds blue.
        tap(R.id.icDone);
        File out = new File(AppStorage.appDirectory, ".ImageCreator/image_0.jpg");
        assertEquals(out.getAbsolutePath(), MyApplication.selectedImages.get(0).imagePath);
        assertColor(Color.BLUE, BitmapFactory.decodeFile(out.getPath()));
    }

    @Test
    public void backAndIcBackChangeNothing() throws Exception {
        List<String> before = paths();
        start();
        // Rotating before leaving creates an unsaved change that must reach neither the files nor
        // the selection.
        tap(R.id.llRotateLeft);
        tap(R.id.icBack);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        start();
        tap(R.id.llRotateRight);
        // Expanding the panel hides the grid's add item; the first back press only collapses the
        // panel and restores it.
        activity.slidingPanel.expand();
        assertTrue(activity.adapter.hideAddItem);
        activity.onBackPressed(); // collapses the panel first
        assertFalse(activity.slidingPanel.isExpanded());
        assertFalse(activity.adapter.hideAddItem);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Neither way out changed a path in the selection or wrote anything into .ImageCreator.
        assertEquals(before, paths());
        assertEquals(0, new File(AppStorage.appDirectory, ".ImageCreator").list().length);
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(WeddingClipEditActivity.class).setup().get();
        settle();
    }

    /** Lets Glide show the picture and its fade-in end, and the grid rebind. */
    private void settle() throws Exception {
        // Glide loads on its own threads, so real sleeps alternate with idling the main looper.
        // The loop gives up after 60 rounds of 50 ms, and one more second of looper time always
        // runs after it.
        for (int i = 0; i < 60 && WeddingClipEditActivity.editImageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private View cell(int position) {
        return activity.imagesList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (ImageData imageData : MyApplication.selectedImages) {
            paths.add(imageData.imagePath);
        }
        return paths;
    }

    /** Fingers 0, 1... at the given x, y pairs, in the coordinates of the picture's frame. */
    private void touch(int action, float... xy) {
        // Coordinates come as x,y pairs, one pair per finger, so count is half the array and an
        // odd trailing value is ignored; each pointer id equals its index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
        }
        // The event goes straight to the frame with zero times and meta state, marked as a finger
        // on a touchscreen.
        activity.imageFrame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    private static Bitmap render(View view) {
        // Draws the view at its laid-out size, so the view must already be measured; a zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The middle pixel has the colour, give or take JPEG's rounding. */
    private static void assertColor(int expected, Bitmap bitmap) {
        assertColor(expected, bitmap, bitmap.getWidth() / 2);
    }

    /** The pixel halfway down at x has the colour, give or take JPEG's rounding. */
    private static void assertColor(int expected, Bitmap bitmap, int x) {
        // Each colour channel must lie within 39 of the expected value. Alpha is not compared, and
        // the failure message is the actual colour in hex.
        int actual = bitmap.getPixel(x, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
