/*
 * Robolectric tests for the photo selection screen, run against FakeMediaStore, which setup
 * refills with four pictures in a new DCIM folder. Each test first seeds MyApplication's static
 * selection, then opens the activity with start(). After each click, settle() runs the main looper
 * for a second so adapters, counts and panels catch up. Checks read the shared
 * MyApplication.selectedImages through selection(), view state through cells of the album, image
 * and selected-image RecyclerViews, and results or started activities through Robolectric shadows.
 * Saving tests also wait in real time, because ImageSaveTask writes its files on a worker thread.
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
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppStorage;
import videomedia.weddingphotovideo.FakeMediaStore;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/** The selection screen over a MediaStore of two albums: Wedding (red, green, blue) and Party (yellow). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeddingImageSelectionActivityTest {
    /**
     * Static so the count survives JUnit's new test instance per test. It gives every test its own
     * folder (select0, select1, ...) and PNG name, so files from earlier tests do not mix in.
     */
    private static int run;
    /**
     * Index equals picture number. Pictures 0 to 2 (red, green, blue) are in Wedding, and 3
     * (yellow) is in Party.
     */
    private final String[] paths = new String[4];
    private WeddingImageSelectionActivity activity;

    @Before
    public void fourPicturesInTwoAlbums() throws Exception {
        AppStorage.delete(AppStorage.appDirectory);
        // Installed before adding pictures, so they are recorded in the fresh store.
        FakeMediaStore.install();
        File dir = new File(AppStorage.appDirectory.getParentFile(), "DCIM/select" + run++);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paths[i] = FakeMediaStore.addPicture(dir, "p" + i + ".jpg", i < 3 ? "Wedding" : "Party", colors[i], 40).getPath();
        }
        // All three statics outlive a test. Clearing albumCache makes the screen rebuild its
        // albums from this test's store.
        MyApplication.selectedImages.clear();
        MyApplication.imageEntries.clear();
        MyApplication.albumCache = null;
    }

    @Test
    public void albumsOpenToTheirPicturesAndBackReturnsToTheAlbums() throws Exception {
        start(new Intent());
        // Two albums, with Wedding first holding three pictures.
        assertEquals(2, activity.albumRecycler.getAdapter().getItemCount());
        View wedding = cell(activity.albumRecycler, 0);
        assertEquals("Wedding", text(wedding, R.id.tvAlbumName));
        assertEquals("3", text(wedding, R.id.tvAlbumCount));
        // Opening an album hides the album list, shows its pictures and puts the album name in the
        // title.
        wedding.performClick();
        settle();
        assertEquals(View.GONE, activity.albumListLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.imageRecycler.getVisibility());
        assertEquals("Wedding", activity.titleText.getText().toString());
        assertEquals(3, activity.imageRecycler.getAdapter().getItemCount());

        // Back inside an album returns to the album list and does not finish the activity.
        activity.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, activity.albumListLayout.getVisibility());
        assertEquals(View.GONE, activity.imageRecycler.getVisibility());
        assertEquals("Select Photos", activity.titleText.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingPicturesAddsThemAndRemoveTakesOneOut() throws Exception {
        start(new Intent());
        cell(activity.albumRecycler, 0).performClick();
        settle();
        // Picture 0 is tapped twice, so the selection keeps duplicates: [red, red, blue]. Cell 0's
        // badge counts its copies (2), unselected green shows none, and a remove button stays
        // hidden until the panel is expanded.
        for (int picture : new int[]{0, 0, 2}) {
            cell(activity.imageRecycler, picture).performClick();
            settle();
        }
        assertEquals(Arrays.asList(paths[0], paths[0], paths[2]), selection());
        assertEquals("3", activity.imageCountText.getText().toString());
        assertEquals("2", text(cell(activity.imageRecycler, 0), R.id.tvSelectedCount));
        assertEquals(View.GONE, cell(activity.imageRecycler, 1).findViewById(R.id.tvSelectedCount).getVisibility());
        assertEquals(View.GONE, removeButton(1).getVisibility());

        activity.findViewById(R.id.select_panel_handle).performClick(); // expands the panel
        settle();
        assertTrue(activity.selectedAdapter.panelExpanded);
        assertEquals(View.GONE, activity.defaultHomePanel.getVisibility());
        // Position 1 is the second red copy. Removing it leaves [red, blue] and drops red's badge
        // to 1.
        removeButton(1).performClick();
        settle();
        assertEquals(Arrays.asList(paths[0], paths[2]), selection());
        assertEquals("2", activity.imageCountText.getText().toString());
        assertEquals("1", text(cell(activity.imageRecycler, 0), R.id.tvSelectedCount));
    }

    @Test
    public void longPressAndDragReordersTheSelection() throws Exception {
        // Selected before start, so the bottom panel opens with the three pictures already in it.
        select(0, 1, 2);
        start(new Intent());
        View first = cell(activity.selectedImagesRecycler, 0);
        int[] at = new int[2];
        // Window coordinates are used because the touches go to the decor view, not the
        // RecyclerView.
        first.getLocationInWindow(at);
        float x = at[0] + first.getWidth() / 2f;
        float y = at[1] + first.getHeight() / 2f;
        View window = activity.getWindow().getDecorView(); // through the sliding panel, as a finger goes
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(); // the long press picks the picture up
        // Steps move half a cell each: to +0.5, +1 and +1.5 widths. The UP at +1.5 widths lands
        // over the second cell, so red and green swap and blue stays third.
        for (int step = 1; step <= 3; step++) { // over the second picture's right edge
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + step * first.getWidth() / 2f, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 1.5f * first.getWidth(), y, 0));
        settle();
        assertEquals(Arrays.asList(paths[1], paths[0], paths[2]), selection());
    }

    @Test
    public void clearEmptiesTheSelection() throws Exception {
        select(0, 1, 2);
        start(new Intent());
        assertEquals("3", activity.imageCountText.getText().toString());
        // Clear empties both static lists, resets the count to 0 and shows the empty-list view.
        activity.clearButton.performClick();
        settle();
        assertTrue(MyApplication.selectedImages.isEmpty());
        assertTrue(MyApplication.imageEntries.isEmpty());
        assertEquals("0", activity.imageCountText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void aGalleryPickIsAppended() throws Exception {
        select(0);
        start(new Intent());
        // The gallery button starts ACTION_PICK on external images with request code 114. Feeding
        // that code back below reaches the screen's result handling.
        activity.galleryLayout.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(114, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // This store Uri resolves to the yellow picture's path, which is added after the existing
        // red one.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(FakeMediaStore.uriOf(4)));
        assertEquals(Arrays.asList(paths[0], paths[3]), selection());
        assertEquals("2", activity.imageCountText.getText().toString());
        // a document picker's Uri, whose provider gives no cursor with a "_data" path: nothing is added
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A4")));
        assertEquals(Arrays.asList(paths[0], paths[3]), selection());
    }

    @Test
    public void doneSavesEachPictureScaledAndCroppedThenOpensThePreview() throws Exception {
        // a 100x50 PNG whose middle 60x30 is opaque blue and whose border is transparent
        Bitmap framed = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // The opaque blue block spans x 20 to 80 and y 10 to 40, which is 60x30 inside the 100x50
        // bitmap.
        new Canvas(framed).drawRect(20, 10, 80, 40, paint(Color.BLUE));
        File png = new File(AppStorage.appDirectory.getParentFile(), "framed" + run + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            framed.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        select(0, 1);
        ImageData imageData = new ImageData();
        imageData.imagePath = png.getPath();
        // Appended as the third entry, after red and green, and saved as image_2.jpg.
        MyApplication.instance.addSelectedImage(imageData);
        start(new Intent());

        // Done saves every entry as .Temporary/image_i.jpg, replaces its path, starts the video
        // preview and finishes.
        activity.doneButton.performClick();
        Intent preview = awaitStart();
        assertEquals(WeddingVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        File temporary = new File(AppStorage.appDirectory, ".Temporary");
        for (int i = 0; i < 3; i++) {
            assertEquals(new File(temporary, "image_" + i + ".jpg").getPath(), MyApplication.selectedImages.get(i).imagePath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap red = BitmapFactory.decodeFile(new File(temporary, "image_0.jpg").getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The qualifiers give 360 dp at xhdpi, where 1 dp is 2 px, so 720 px. A square source is
        // scaled to 720x720.
        assertEquals(720, red.getWidth()); // the screen's width
        assertEquals(720, red.getHeight());
        assertColor(Color.RED, red);
        Bitmap cropped = BitmapFactory.decodeFile(new File(temporary, "image_2.jpg").getPath());
        // scaled 7.2 times to 720x360, then cut to its opaque 432x216
        assertTrue(cropped.getWidth() + "x" + cropped.getHeight(), Math.abs(cropped.getWidth() - 432) <= 8 && Math.abs(cropped.getHeight() - 216) <= 8);
        assertColor(Color.BLUE, cropped);
    }

    @Test
    public void fromThePreviewDoneSavesFromItsSizeOnAndReturnsOk() throws Exception {
        select(0, 1);
        // Opened as if from the preview, with Size 3. The assertions below show two pictures are
        // refused with a toast, and with four, entries 0 and 1 keep their source paths.
        start(new Intent().putExtra("extra_from_preview", true).putExtra("Size", 3));
        activity.doneButton.performClick(); // two pictures are too few
        settle();
        assertEquals("Select at least 3 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(paths[0], paths[1]), selection());

        select(2, 3);
        activity.doneButton.performClick();
        // Waits up to 100 × 50 ms (about 5 s) for the worker-thread save, idling the main looper
        // each round so its completion runs.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // From the preview the screen returns RESULT_OK instead of starting another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        File temporary = new File(AppStorage.appDirectory, ".Temporary");
        assertEquals(Arrays.asList(paths[0], paths[1], new File(temporary, "image_2.jpg").getPath(),
                new File(temporary, "image_3.jpg").getPath()), selection());
    }

    @Test
    public void backFromThePreviewKeepsTheSelectionOtherwiseLeavingDropsIt() throws Exception {
        select(0, 1, 2);
        // Back from the preview path keeps the three pictures and returns RESULT_OK for the
        // caller.
        start(new Intent().putExtra("extra_from_preview", true));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, MyApplication.selectedImages.size());

        // Opened normally, back clears the selection, the entries and the album cache.
        start(new Intent());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(MyApplication.selectedImages.isEmpty());
        assertTrue(MyApplication.imageEntries.isEmpty());
        assertNull(MyApplication.albumCache);
    }

    private void start(Intent intent) throws Exception {
        // Points the given intent at the screen, so callers only add extras.
        intent.setClass(MyApplication.instance, WeddingImageSelectionActivity.class);
        activity = Robolectric.buildActivity(WeddingImageSelectionActivity.class, intent).setup().get();
        settle();
    }

    private void settle() throws Exception {
        // Advances the main looper's clock by a second, running delayed posts inside that window
        // as well as due ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for ImageSaveTask, which runs on a worker thread, and the activity that it starts. */
    private Intent awaitStart() throws Exception {
        // Polls for about 5 s of real time, idling the main looper each round so the task's
        // main-thread follow-up can start the next screen.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        throw new AssertionError("nothing started");
    }

    private void select(int... pictures) {
        // Appends through addSelectedImage in the given order, with repeats allowed, the same way
        // the PNG entry is added.
        for (int picture : pictures) {
            ImageData imageData = new ImageData();
            imageData.imagePath = paths[picture];
            MyApplication.instance.addSelectedImage(imageData);
        }
    }

    private static List<String> selection() {
        // Snapshot of the current selection's paths, in list order.
        List<String> selection = new ArrayList<>();
        for (ImageData imageData : MyApplication.selectedImages) {
            selection.add(imageData.imagePath);
        }
        return selection;
    }

    private View removeButton(int position) {
        return cell(activity.selectedImagesRecycler, position).findViewById(R.id.ivRemove);
    }

    private static View cell(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // asking for an off-screen cell throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static android.graphics.Paint paint(int color) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }

    /** The middle pixel has the colour, give or take JPEG's rounding. */
    private static void assertColor(int expected, Bitmap bitmap) {
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Allows up to 39 per channel, since JPEG shifts solid colours, most of all at strong red
        // and blue.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
