/*
 * Exercises the Last_VideoView player activity under Robolectric: play and pause, stepping and
 * seeking, swipe gestures for position and volume, the screen lock, and the volume, brightness,
 * size, audio and properties dialogs. Setup makes a one-second test clip with ffmpeg, registers a
 * 20000 ms duration for it, opens the player on it and fires the video view's prepared listener by
 * hand, so every test starts with a 20 s video playing. The swipe helper builds down, move and up
 * events on the video view, and a tap is a swipe with no movement.
 */
package videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.TimeUnit;

import videomedia.weddingphotovideo.FakeMediaStore;
import videomedia.weddingphotovideo.ImageVideoFolder;
import videomedia.weddingphotovideo.R;

@RunWith(RobolectricTestRunner.class)
public class Last_VideoViewTest {
    private Last_VideoView player;
    private CustomVideoView video;
    private File file;
    private AudioManager audio;

    @Before
    public void playAFile() throws Exception {
        // Needs an ffmpeg binary on the path; waitFor makes sure the clip exists before the player
        // opens it.
        file = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        file.getParentFile().mkdirs();
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=d=1", "-y", file.getPath())
                .inheritIO().start().waitFor();
        // The retriever reports this length for the clip's path, whatever its real length.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        FakeMediaStore.install();
        // A static that outlives the activity, reset so no test starts locked.
        PlayerState.lockState = 0;
        ImageVideoFolder.videoOpened = true; // as the two screens that start the player set it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Last_VideoView.class).putExtra("file_dir", file.getPath());
        player = Robolectric.buildActivity(Last_VideoView.class, intent).setup().get();
        video = player.findViewById(R.id.video_view);
        audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The view must have been given the "file_dir" path; its length and the prepared callback
        // are then supplied to the shadow before the player's time displays are read.
        assertEquals(file.getPath(), shadowOf(video).getVideoURIString());
        shadowOf(video).setDuration(20000); // Robolectric's VideoView decodes nothing: it is told the length
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void playsPausesStepsAndSeeks() {
        SeekBar bar = player.findViewById(R.id.seekBar1);
        assertTrue(video.isPlaying());
        // The bar counts milliseconds, so its maximum is the 20000 ms length, shown as "00:20".
        assertEquals(20000, bar.getMax());
        assertEquals("00:20", text(R.id.end));
        assertEquals("clip.mp4", text(R.id.songname));

        click(R.id.puaseplay);
        assertFalse(video.isPlaying());
        int at = video.getCurrentPosition();
        click(R.id.btnnext);
        // Next moves 3000 ms ahead of the paused position; previous then brings it back to where
        // it was.
        assertEquals(at + 3000, bar.getProgress());
        click(R.id.btnprevise);
        assertEquals(at, video.getCurrentPosition());
        // The listener is called with fromUser true, as a drag would, which seeks the video to the
        // same millisecond.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 12000, true);
        assertEquals(12000, video.getCurrentPosition());
        // Three seconds of idling check that nothing the player posts restarts playback.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse("a paused video stays paused", video.isPlaying());

        click(R.id.puaseplay);
        assertTrue(video.isPlaying());
    }

    @Test
    public void startedFromTheListItPlaysTheCursorsFile() throws Exception {
        File listed = FakeMediaStore.addPicture(file.getParentFile(), "listed.mp4", "Movies", Color.BLACK, 2); // only its path is read
        ImageVideoFolder.videoOpened = false;
        // With videoOpened false and no "file_dir" extra, the player takes the path of the entry
        // at position 0 of the media list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Last_VideoView.class).putExtra("songpostion", 0);
        CustomVideoView listedVideo = Robolectric.buildActivity(Last_VideoView.class, intent).setup().get().findViewById(R.id.video_view);
        assertEquals(listed.getPath(), shadowOf(listedVideo).getVideoURIString());
    }

    @Test
    public void swipesStepAndTurnTheVolumeATapTogglesTheBarsUnlessLocked() {
        click(R.id.puaseplay);
        video.seekTo(10000);
        // A horizontal swipe from 300 to 100 steps back 100 ms, a 200th of 20000; the label shows
        // the new time and the step in seconds.
        swipe(300, 100, 300);
        assertEquals(9900, video.getCurrentPosition()); // a 200th of 20 s back
        assertEquals(" 00:09\n-0.1", text(R.id.txtScalView));
        swipe(100, 300, 300);
        assertEquals(" 00:10\n+0.1", text(R.id.txtScalView));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A vertical swipe up from y 300 to 0 raises the music volume by one, from 5 to 6; the
        // swipe down to 500 lowers it back to 5.
        swipe(200, 200, 0);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipe(200, 200, 500);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        View bottom = player.findViewById(R.id.linearlayoutbottm);
        View unlock = player.findViewById(R.id.unsreecnlock);
        // A tap hides the bottom bar, and a second tap shows it again.
        swipe(200, 200, 300);
        assertEquals(View.GONE, bottom.getVisibility());
        swipe(200, 200, 300);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Locking hides the bar and shows the unlock button; while locked, neither a tap nor a
        // click on the video brings the bar back.
        click(R.id.screenlock);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.VISIBLE, unlock.getVisibility());
        swipe(200, 200, 300);
        video.performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        // Unlocking hides its own button and restores the bottom bar.
        unlock.performClick();
        assertEquals(View.GONE, unlock.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void dialogsSetVolumeBrightnessSizeMuteAndShowProperties() throws Exception {
        // The volume dialog's seek bar sets the music stream volume straight from its progress.
        click(R.id.btnplaervolume);
        ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar12)).setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        click(R.id.btnplayerbrithness);
        SeekBar brightness = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar12);
        // Brightness is written to the system setting when tracking stops, which also closes the
        // dialog.
        brightness.setProgress(100);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(100, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        click(R.id.zoominout);
        // After item 1 is picked and the layout runs, the video view is 350 px wide.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 25%
        ShadowLooper.idleMainLooper();
        assertEquals(350, video.getWidth());

        click(R.id.btnaudio);
        // Item 1 of the audio dialog mutes the music stream and item 0 unmutes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Disable
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        click(R.id.btnaudio);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        click(R.id.btnpro); // the MediaStore has no row for it: the played file is shown
        LinearLayout properties = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The properties text is split over the dialog's second and fourth children; joined, it
        // shows the name, folder and length of the file being played.
        String about = ((TextView) properties.getChildAt(1)).getText() + "" + ((TextView) properties.getChildAt(3)).getText();
        assertTrue(about, about.contains("File\t\t\t\t\tclip.mp4\n\t\tLocation\t\t\t" + file.getParent()));
        assertTrue(about, about.contains("Length\t\t\t\t00:20"));
    }

    /** A swipe from (x1, y1) to (x2, y2) on the video, or a tap where they are equal. */
    private void swipe(float x1, float x2, float y2) {
        // Every swipe starts at y 300; only the end point and the x of the start vary.
        float y1 = 300;
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Equal start and end points send no move, so the gesture arrives as a tap.
        if (x1 != x2 || y1 != y2) {
            video.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        }
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
        // Runs whatever the gesture posted, such as hiding the bars or updating the label, before
        // the caller checks the views.
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
