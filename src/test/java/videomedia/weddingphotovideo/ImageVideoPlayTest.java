/*
 * Exercises the slideshow editor on two pictures, a red and a blue 64x64 JPEG written through
 * FakeMediaStore and passed in via AlbumNew.selectedPaths. One test drives the preview animation
 * by hand and records the times at which the shown picture changes colour. The other tests tap
 * Done and wait for the player intent, then inspect the mp4 with ffmpeg and ffprobe run as host
 * processes, so both tools must be on the PATH. The music test picks a song through a chooser
 * result, then builds a fresh activity to check that neither music nor frame carries over.
 */
package videomedia.weddingphotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import videomedia.weddingphotovideo.view.HorizontalListView;
import videoplayer.Last_VideoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageVideoPlayTest {
    private final File storage = Environment.getExternalStorageDirectory();
    private ImageVideoPlay activity;

    @Before
    public void openWithTwoPictures() throws Exception {
        File camera = new File(storage, "DCIM");
        AlbumNew.selectedPaths = new String[]{
                FakeMediaStore.addPicture(camera, "red.jpg", "Camera", Color.RED, 64).getPath(),
                FakeMediaStore.addPicture(camera, "blue.jpg", "Camera", Color.BLUE, 64).getPath()};
        // install() clears the provider's rows, so the two pictures just added are no longer
        // listed and the provider starts empty. Their files stay on disk, and their paths are
        // already held in selectedPaths.
        FakeMediaStore.install(); // takes the new video's row
        activity = Robolectric.buildActivity(ImageVideoPlay.class).setup().get();
    }

    @Test
    public void previewsTheSlidesWithTheChosenDurationAndFrame() {
        ImageView slide = activity.findViewById(R.id.imageori);
        click(R.id.imgSlide);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlGroup).getVisibility());
        click(R.id.rdButton1); // 2 s a picture
        click(R.id.imgThemes);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layGird).getVisibility());
        theme(2);
        // At 640 x 640, the point x=10 at mid height lies in the frame's left border, not over the
        // picture.
        assertEquals(0xFFFFC107, activity.themeBitmap.getPixel(10, 320)); // the frame's border, at 640 x 640

        // With the choreographer paused, the animation advances only when getTransformation is
        // called below. Each loop pass therefore stands for one 100 ms frame.
        ShadowChoreographer.setPaused(true); // the test draws the frames, as the screen does: 100 ms apart
        click(R.id.imgPlay);
        String shown = "", last = "red";
        // At most 100 passes of 100 ms each, which caps the preview at 10 s. The loop stops early
        // once imgStop is hidden, meaning the show has ended.
        for (int i = 0; i < 100 && activity.findViewById(R.id.imgStop).getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            activity.slideAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            // The centre pixel's red channel tells the two pictures apart: red is near 255 and
            // blue near 0, so 128 splits them.
            String colour = Color.red(centre(((BitmapDrawable) slide.getDrawable()).getBitmap())) > 128 ? "red" : "blue";
            if (!colour.equals(last)) {
                // Integer division turns ticks into whole seconds; for example, i = 23 records "2
                // s".
                shown += colour + " at " + i / 10 + " s, ";
                last = colour;
            }
        }
        // last starts as "red", so a red opening frame is not recorded; only the changes after it
        // are.
        assertEquals("blue at 0 s, red at 2 s, ", shown); // then the show ends on the first picture
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgPlay).getVisibility());
    }

    @Test
    public void doneRendersTheSlidesToAnMp4AndOpensIt() throws Exception {
        click(R.id.rdButton2); // 4 s a picture
        theme(1);
        File video = done();
        // Two pictures at 4 s each should give 8 s, within 0.5 s to allow for encoder rounding.
        assertEquals(8.0, Double.parseDouble(probe(video, "format=duration")), 0.5);
        Bitmap first = firstFrame(video);
        assertClose(Color.RED, centre(first));
        // x=20 at mid height falls in the left border, so it reads the colour of the frame chosen
        // at position 1.
        assertClose(0xFFE91E63, first.getPixel(20, 320)); // the frame chosen
    }

    @Test
    public void picksMusicAndDoneAddsIt() throws Exception {
        File song = new File(storage, "Music/song.m4a");
        song.getParentFile().mkdirs();
        // The lavfi sine source writes a 3 s tone to an m4a file. waitFor makes sure the file is
        // complete before the picker hands it over.
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine=d=3", "-y", song.getPath())
                .inheritIO().start().waitFor();
        // Every source reports 3000 ms with no preparation delay, so the shadow MediaPlayer can
        // load the song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(R.id.imgMusic);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlMusic).getVisibility());
        click(R.id.btnMusic);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Button music = activity.findViewById(R.id.btnMusic);
        String label = music.getText().toString();
        // A content Uri from another app carries no file path. The button label must therefore
        // stay the same.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://some.player/audio/7")));
        assertEquals(label, music.getText().toString()); // no file path: not taken, and no crash
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        assertEquals("song.m4a", music.getText().toString());
        theme(2);

        File video = done();
        // With csv=p=0, ffprobe prints each stream's codec_type on its own line, in stream order.
        assertEquals("video\naudio", probe(video, "stream=codec_type"));

        activity.onBackPressed(); // reopened, the screen starts without that music and frame
        // On a fresh activity, red at (10, 320) means the picture reaches the edge, with no frame
        // drawn over it.
        activity = Robolectric.buildActivity(ImageVideoPlay.class).setup().get();
        video = done();
        assertEquals("video", probe(video, "stream=codec_type"));
        assertClose(Color.RED, firstFrame(video).getPixel(10, 320));
    }

    /** Taps Done, waits for ffmpeg and returns the video that the player was opened with. */
    private File done() throws Exception {
        click(R.id.imgDone);
        Intent player = null;
        // Polls for up to 600 x 100 ms = 60 s while ffmpeg runs. Each pass idles the main looper
        // so that completion work posted to it can start the player.
        for (int i = 0; i < 600 && player == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            player = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the player was not opened", player);
        assertEquals(Last_VideoView.class.getName(), player.getComponent().getClassName());
        assertTrue(ImageVideoFolder.videoOpened);
        File video = new File(player.getStringExtra("file_dir"));
        assertEquals(new File(storage, "Wedding_Photo_video_Sunvale"), video.getParentFile());
        return video;
    }

    private Bitmap firstFrame(File video) throws Exception {
        File still = new File(storage, "still.png");
        // -frames:v 1 writes only the first frame as a PNG, and -y lets later calls overwrite the
        // same still.
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-i", video.getPath(), "-frames:v", "1", still.getPath())
                .inheritIO().start().waitFor();
        return BitmapFactory.decodeFile(still.getPath());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void theme(int position) {
        ((HorizontalListView) activity.findViewById(R.id.gridview)).getChildAt(position).findViewById(R.id.imgThemes).performClick();
    }

    private static String probe(File video, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                video.getPath()).start();
        // The whole of stdout is read to end of stream, and trim drops the trailing newline.
        return new String(process.getInputStream().readAllBytes()).trim();
    }

    private static void assertClose(int expected, int actual) {
        // Each channel may differ by up to 12, because JPEG and video encoding both shift colours
        // slightly.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    private static int centre(Bitmap bitmap) {
        // The centre pixel stays clear of any frame border, so it shows the picture itself.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
