/*
 * Drives WeddingVideoPreviewActivity under Robolectric against three solid-colour JPEGs written
 * before each test, checking rendered frames, playback, theme and music choice, editor launches
 * and the MP4 export. The activity does its work by starting create_image_Service and
 * create_video_Service, so runServices takes those start intents from the shadow application and
 * builds each service itself. render then polls create_image_Service.isImageComplate until the
 * frames exist. Static fields in MyApplication and create_image_Service are read and written by
 * the activity, the services and these tests alike, so setup resets them before every test. Frames
 * are checked by decoding the paths in MyApplication.videoFrames and sampling pixels at fractional
 * positions.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import unnamed.AppStorage;
import unnamed.RawTrack;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.service.create_image_Service;
import videomedia.weddingphotovideo.service.create_video_Service;

/** The preview on three real pictures (red, green, blue), with its two services run as the system would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeddingVideoPreviewActivityTest {
    /**
     * One colour per picture index; the fourth, yellow, is only used when a test adds a picture
     * after the first three.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /**
     * Static and bumped in each setup, so each test writes its pictures to a new DCIM/previewN
     * directory.
     */
    private static int run;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the services built so far, newest first, because runServices inserts at index
     * 0.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Image-service start intents held back by runServices(false); the next runServices(true)
     * drains these before asking the shadow application for more.
     */
    private final List<Intent> waiting = new ArrayList<>();
    private WeddingVideoPreviewActivity activity;
    private File dir;

    @Before
    public void threePictures() throws Exception {
        // Every media source reports 8000 ms with no preparation delay, so anything the activity
        // plays prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        // Clears output from earlier tests, so the count of .mp4 files in cancelStopsTheExport
        // starts at zero.
        AppStorage.delete(AppStorage.appDirectory);
        dir = new File(AppStorage.appDirectory.getParentFile(), "DCIM/preview" + run++);
        dir.mkdirs();
        // These statics outlive the activity, so each one is reset to a known start: no pictures,
        // no music, the Shine theme, 2 s per picture, transition 0.
        MyApplication.selectedImages.clear();
        MyApplication.musicSelected = false;
        MyApplication.selectedTheme = RawTrack.Shine;
        MyApplication.imageDuration = 2f;
        MyApplication.isVideoCreated = false;
        MyApplication.instance.musicData = null;
        create_image_Service.transition = 0;
        for (int i = 0; i < 3; i++) {
            addPicture(i);
        }
    }

    @Test
    public void openingRendersThirtyFramesPerStepOfThePicturesInTheTheme() throws Exception {
        start();
        // Three pictures give two steps between them, and 2 x 30 = 60 frames; at 2 s a picture the
        // two steps last 4 s, shown as "00:04".
        assertEquals(60, MyApplication.videoFrames.size());
        assertColor(Color.RED, frame(0), 0.5f);
        assertColor(Color.GREEN, frame(29), 0.5f);
        assertColor(Color.BLUE, frame(59), 0.5f);
        // With x = 0.01 and y left out, the sample sits near the top-left corner, outside the
        // picture in the centre.
        assertColor(Color.rgb(255, 193, 7), frame(0), 0.01f); // Shine's frame
        assertEquals(60, activity.playSeekBar.getMax());
        assertEquals("00:04", activity.endTimeText.getText().toString());
    }

    @Test
    public void playPauseAndSeekingShowTheFrames() throws Exception {
        // Set before the activity starts, so it opens as if music were already chosen.
        MyApplication.musicSelected = true;
        start();
        idle(1000); // a frame each tick of 2 s x 50 ms
        // 1000 ms over the 100 ms a frame takes gives frame 10; the delta of 1 covers a tick
        // landing either side.
        assertEquals(10, activity.frameIndex, 1);
        assertEquals(android.view.View.GONE, activity.loaderView.getVisibility());
        activity.findViewById(R.id.video_clicker).performClick();
        assertTrue(activity.playbackTask.paused);
        // The first idle lets the pause take effect; the index taken after it must stay put over
        // the next full second.
        idle(300);
        int paused = activity.frameIndex;
        idle(1000);
        assertEquals(paused, activity.frameIndex);

        // Progress 35 of a maximum of 60 is early in the second step, where the centre of the
        // shown frame is still green.
        activity.onStartTrackingTouch(activity.playSeekBar);
        activity.playSeekBar.setProgress(35);
        activity.onStopTrackingTouch(activity.playSeekBar);
        await(() -> shown() != null && isColor(Color.GREEN, shown(), 0.5f));
    }

    @Test
    public void pickingATransitionOrAThemeRendersAgain() throws Exception {
        start();
        activity.animationList.findViewHolderForAdapterPosition(1).itemView.performClick(); // Slide
        // Clicking the list item at position 1 stores its index in the service's static transition
        // field.
        assertEquals(1, create_image_Service.transition);
        // The click starts the image service again, so the new frames must be built and awaited
        // before they are read.
        render();
        Bitmap sliding = frame(22); // half way: red leaves on the left, green comes from the right
        assertColor(Color.RED, sliding, 0.2f, 0.5f);
        assertColor(Color.GREEN, sliding, 0.8f, 0.5f);

        activity.findViewById(R.id.llTheme).performClick();
        // Two 50 ms ticks let the theme list lay out, so it has a view holder at position 1.
        idle(100);
        activity.themeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(RawTrack.Love, MyApplication.selectedTheme);
        render();
        assertColor(Color.rgb(233, 30, 99), frame(40), 0.01f); // Love's frame
        // The theme's track is written out in the background, so the test polls until musicData is
        // set and then compares its file byte for byte with the raw resource.
        await(() -> MyApplication.instance.musicData != null);
        assertArrayEquals(raw(R.raw.love), Files.readAllBytes(new File(MyApplication.instance.musicData.track_data).toPath()));
    }

    @Test
    public void theDurationBarSetsTheSecondsPerPictureAndTheTimes() throws Exception {
        start();
        activity.findViewById(R.id.llDuration).performClick();
        activity.frameIndex = 45;
        activity.durationSeekBar.setProgress(4);
        assertEquals(4f, MyApplication.imageDuration, 0f);
        assertEquals(4f, activity.secondsPerImage, 0f);
        assertEquals("00:06", activity.currentTimeText.getText().toString());
        assertEquals("00:08", activity.endTimeText.getText().toString());
    }

    @Test
    public void musicIsPickedThenDeletedForTheThemesTrack() throws Exception {
        start();
        activity.findViewById(R.id.llAddMusic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("audio/*", pick.intent.getType());
        // The music picker is started with request code 101; the result below is delivered back
        // under that same request.
        assertEquals(101, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://some.player/audio/7")));
        assertFalse(MyApplication.musicSelected); // no file path: not taken, and no crash
        File song = new File(dir, "song.mp3");
        // A real file behind a file URI gives the result a path the activity can take, unlike the
        // content URI above.
        Files.write(song.toPath(), raw(R.raw.royal));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        assertEquals(song.getAbsolutePath(), MyApplication.instance.musicData.track_data);
        assertTrue(MyApplication.musicSelected);
        assertEquals("song.mp3", activity.songNameText.getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.deleteButton.getVisibility());

        // After delete, the track reverts to the current theme, still Shine from setup, written to
        // a file ending in temp.mp3.
        activity.deleteButton.performClick();
        await(() -> MyApplication.instance.musicData.track_data.endsWith("temp.mp3"));
        assertArrayEquals(raw(R.raw.shine), Files.readAllBytes(new File(MyApplication.instance.musicData.track_data).toPath()));
        assertEquals(activity.getString(R.string.tap_to_music), activity.songNameText.getText().toString());
        assertEquals(android.view.View.GONE, activity.deleteButton.getVisibility());
    }

    @Test
    public void picturesAddedFromHereAreRendered() throws Exception {
        start();
        activity.findViewById(R.id.llAddImage).performClick();
        assertTrue(MyApplication.breakImageCreation);
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WeddingImageSelectionActivity.class.getName(), select.intent.getComponent().getClassName());
        // The "Size" extra carries the number of pictures already chosen, three here.
        assertEquals(3, select.intent.getIntExtra("Size", 0));
        // The fourth, yellow picture is put in the shared list before the result arrives, so the
        // render that follows sees four.
        addPicture(3);
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK, null);
        render();
        // Four pictures give three steps, 3 x 30 = 90 frames, and the last, 89, ends on yellow.
        assertEquals(90, MyApplication.videoFrames.size());
        assertColor(Color.YELLOW, frame(89), 0.5f);
        assertEquals(90, activity.playSeekBar.getMax());
    }

    @Test
    public void eachEditorButtonOpensItsEditorForResult105() throws Exception {
        start();
        int[] buttons = {R.id.llClipEdit, R.id.llFilter, R.id.llSticker, R.id.llDraw, R.id.llText};
        Class<?>[] editors = {WeddingClipEditActivity.class, WeddingFilterImageActivity.class,
                WeddingStickerImageActivity.class, WeddingDrawImageActivity.class, WeddingTextActivity.class};
        // Buttons and editors are paired by index; each click's intent is consumed before the
        // next, so every check sees only the editor just started.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(editors[i].getName(), editor.intent.getComponent().getClassName());
            assertEquals(105, editor.requestCode);
        }
    }

    @Test
    public void doneExportsAnMp4WithTheMusicAndOpensTheResult() throws Exception {
        start();
        // The export carries the theme's audio, so the test waits until that track is in place
        // before pressing done.
        await(() -> MyApplication.instance.musicData != null);
        activity.findViewById(R.id.icDone).performClick();
        assertTrue(WeddingVideoPreviewActivity.progressDialog.isShowing());
        runServices(true);
        // The result screen is started from the application rather than the activity, so the test
        // polls the shadow application.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(WeddingVideoPlayActivity.class.getName(), result.getComponent().getClassName());
        File video = new File(result.getStringExtra("android.intent.extra.TEXT"));
        assertEquals(AppStorage.appDirectory, video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(MyApplication.isVideoCreated);
        assertFalse(WeddingVideoPreviewActivity.progressDialog.isShowing());
        assertTrue(((TextView) WeddingVideoPreviewActivity.progressDialog.findViewById(R.id.tvProgress)).getText().toString().endsWith("%"));
        // Needs an ffprobe binary on the path; it decodes every frame and prints one
        // "codec_type,frame count" line per stream.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_type,nb_read_frames", "-of", "csv=p=0", video.getPath()).start();
        // The \A delimiter makes the first token the whole output.
        String streams = new Scanner(probe.getInputStream()).useDelimiter("\\A").next();
        // 60 video frames are the 60 rendered pictures; the audio stream only has to exist.
        assertTrue(streams, streams.contains("video,60"));
        assertTrue(streams, streams.contains("audio,"));
    }

    @Test
    public void cancelStopsTheExport() throws Exception {
        // Built without render, so the image-service intents from creation are still queued with
        // the shadow application.
        activity = Robolectric.buildActivity(WeddingVideoPreviewActivity.class).setup().get();
        activity.findViewById(R.id.icDone).performClick();
        activity.loader.setColor(Color.BLUE); // the dialog's loader is not laid out yet
        create_image_Service.isImageComplate = false; // still rendering: the export waits
        // Builds only the video service; image intents are parked in waiting, so the export cannot
        // finish.
        runServices(false);
        ((TextView) WeddingVideoPreviewActivity.progressDialog.findViewById(R.id.tvCancel)).performClick();
        // Cancel stops the video service, which the shadow application records as a stopped
        // service.
        assertEquals(create_video_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The only controller built in this test is the video service's, so index 0 is it.
        services.get(0).destroy();
        assertFalse(WeddingVideoPreviewActivity.progressDialog.isShowing());
        // Drains the parked image intents; with the export cancelled, finishing the frames must
        // start nothing.
        render();
        idle(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(MyApplication.isVideoCreated);
        assertEquals(0, AppStorage.appDirectory.list((d, name) -> name.endsWith(".mp4")).length);
    }

    /**
     * Writes an 80 x 60 JPEG at quality 95 of COLORS[i] as p<i>.jpg in this test's directory, and
     * appends its path to the shared selection.
     */
    private void addPicture(int i) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLORS[i]);
        File file = new File(dir, "p" + i + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ImageData imageData = new ImageData();
        imageData.imagePath = file.getAbsolutePath();
        MyApplication.selectedImages.add(imageData);
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(WeddingVideoPreviewActivity.class).setup().get();
        render();
    }

    /** Runs the image services that were started, and waits for their frames. */
    private void render() throws Exception {
        // Sets isImageComplate once every image intent has been run to completion.
        runServices(true);
        await(() -> create_image_Service.isImageComplate);
    }

    /** Starts each service that the app started, as the system does; images: also the frame renderer. */
    private void runServices(boolean images) {
        Intent intent;
        // With images true, held intents go first, then new ones from the shadow application; the
        // loop ends when the shadow has none left.
        while ((intent = images && !waiting.isEmpty() ? waiting.remove(0) : shadowOf(app).getNextStartedService()) != null) {
            // Services are told apart only by class name: any intent that is not the video
            // service's is treated as the image service's.
            boolean video = intent.getComponent().getClassName().equals(create_video_Service.class.getName());
            if (!video && !images) {
                waiting.add(intent);
            } else {
                Class<? extends Service> service = video ? create_video_Service.class : create_image_Service.class;
                // create then startCommand with flags 0 and start id 1, as the system would on a
                // first start.
                services.add(0, Robolectric.buildService(service, intent).create().startCommand(0, 1));
            }
        }
    }

    /**
     * Runs ms / 50 ticks, so idle(1000) is 20 ticks and anything under 50 does nothing; each tick
     * sleeps in real time for background threads, then advances the main looper 50 ms.
     */
    private void idle(int ms) throws Exception {
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Polls up to 600 times, 50 ms apart, about 30 s in all, running the main looper's due tasks
     * between checks so posted work can set the condition.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("timed out");
    }

    /**
     * Null while the preview has no drawable, so the seek check can poll before the first frame is
     * shown.
     */
    private Bitmap shown() {
        BitmapDrawable drawable = (BitmapDrawable) activity.previewImage.getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private static Bitmap frame(int index) {
        return BitmapFactory.decodeFile(MyApplication.videoFrames.get(index));
    }

    private byte[] raw(int id) throws Exception {
        return app.getResources().openRawResource(id).readAllBytes();
    }

    /**
     * x and y are fractions of the size, with y equal to x when left out; on an 80-wide bitmap x =
     * 0.2 picks column 16. Each channel must be within 40 of the expected one.
     */
    private static boolean isColor(int expected, Bitmap bitmap, float x, float... y) {
        int actual = bitmap.getPixel((int) (bitmap.getWidth() * x), (int) (bitmap.getHeight() * (y.length > 0 ? y[0] : x)));
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /** The pixel at x, y (fractions of the size; y = x when left out) has the colour, give or take JPEG's rounding. */
    private static void assertColor(int expected, Bitmap bitmap, float x, float... y) {
        // The failure message is the actual pixel in hex, so a mismatch shows what was there.
        assertTrue(Integer.toHexString(bitmap.getPixel((int) (bitmap.getWidth() * x), (int) (bitmap.getHeight() * (y.length > 0 ? y[0] : x)))),
                isColor(expected, bitmap, x, y));
    }
}
