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
        FakeMediaStore.install(); // takes the new video's row
        ImageVideoPlay.audioPath = null;
        ImageVideoPlay.themeBitmap = null;
        activity = Robolectric.buildActivity(ImageVideoPlay.class).setup().get();
    }

    @Test
    public void previewsTheSlidesWithTheChosenDurationAndFrame() {
        ImageView slide = activity.findViewById(R.id.imageori);
        assertClose(Color.RED, centre(((BitmapDrawable) slide.getDrawable()).getBitmap()));

        activity.findViewById(R.id.imgSlide).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlGroup).getVisibility());
        activity.findViewById(R.id.rdButton3).performClick();
        assertEquals("6", activity.durationSeconds);

        activity.findViewById(R.id.imgThemes).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layGird).getVisibility());
        HorizontalListView themes = activity.findViewById(R.id.gridview);
        assertEquals(AppConstants.themeIcons.length, themes.getChildCount());
        themes.getChildAt(2).findViewById(R.id.imgThemes).performClick();
        Bitmap frame = ImageVideoPlay.themeBitmap;
        assertEquals(640, frame.getWidth());
        assertEquals(0xFFFFC107, frame.getPixel(10, 320)); // the frame's border
        assertTrue("a see-through middle", Color.alpha(centre(frame)) < 16);
        assertTrue(new File(ImageVideoPlay.themeImagePath).exists());

        activity.findViewById(R.id.rdButton1).performClick(); // 2 s a picture
        ShadowChoreographer.setPaused(true); // the test draws the frames, as the screen does: 100 ms apart
        activity.findViewById(R.id.imgPlay).performClick();
        View stop = activity.findViewById(R.id.imgStop);
        StringBuilder shown = new StringBuilder("red");
        String last = "red";
        for (int i = 0; i < 100 && stop.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            activity.slideAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            String colour = Color.red(centre(((BitmapDrawable) slide.getDrawable()).getBitmap())) > 128 ? "red" : "blue";
            if (!colour.equals(last)) {
                shown.append(", ").append(colour).append(" at ").append(i / 10);
                last = colour;
            }
        }
        assertEquals("red, blue at 0, red at 2", shown.toString()); // 2 s a picture, and the show ends on the first
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgPlay).getVisibility());
    }

    @Test
    public void doneRendersTheSlidesToAnMp4AndOpensIt() throws Exception {
        activity.findViewById(R.id.rdButton2).performClick(); // 4 s a picture
        ((HorizontalListView) activity.findViewById(R.id.gridview)).getChildAt(1).findViewById(R.id.imgThemes).performClick();
        File video = done();
        assertEquals("640,640", probe(video, "stream=width,height"));
        assertEquals(8.0, Double.parseDouble(probe(video, "format=duration")), 0.5);
        File still = new File(storage, "still.png");
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-i", video.getPath(), "-frames:v", "1", "-y", still.getPath())
                .inheritIO().start().waitFor();
        Bitmap first = BitmapFactory.decodeFile(still.getPath());
        assertClose(Color.RED, centre(first));
        assertClose(0xFFE91E63, first.getPixel(20, 320)); // the frame chosen
    }

    @Test
    public void picksMusicAndDoneAddsIt() throws Exception {
        File song = new File(storage, "Music/song.m4a");
        song.getParentFile().mkdirs();
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine=d=3", "-y", song.getPath())
                .inheritIO().start().waitFor();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity.findViewById(R.id.imgMusic).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlMusic).getVisibility());
        activity.findViewById(R.id.btnMusic).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        assertEquals("song.m4a", ((Button) activity.findViewById(R.id.btnMusic)).getText().toString());

        File video = done();
        assertEquals("video\naudio", probe(video, "stream=codec_type"));
    }

    /** Taps Done, waits for ffmpeg and returns the video that the player was opened with. */
    private File done() throws Exception {
        activity.findViewById(R.id.imgDone).performClick();
        Intent player = null;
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

    private static String probe(File video, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                video.getPath()).start();
        return new String(process.getInputStream().readAllBytes()).trim();
    }

    private static void assertClose(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
