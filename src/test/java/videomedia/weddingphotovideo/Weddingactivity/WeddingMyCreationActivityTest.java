/*
 * Robolectric tests for the my-creation list and two video players. They use real three-second MP4
 * files that mp4() makes with the ffmpeg command in the app folder. A MediaScannerConnection
 * shadow reports every scan finished at once with one fixed Uri, so share intents can be checked
 * against it. Setup empties the folder and grants read permission. Tests open screens with start()
 * or Robolectric.setupActivity, pick menu items and dialog buttons through Robolectric shadows,
 * and advance the main looper with idle() so delayed player updates run. Player tests call the
 * view's prepared listener by hand through prepare(), which sets up duration and seek bar.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import unnamed.AppStorage;
import unnamed.ThemeList;
import videomedia.weddingphotovideo.Ads.StartPage;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.view.MyVideoView;

/** My creation and the two players, on real MP4 files of three seconds in the app folder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeddingMyCreationActivityTest.MediaScanner.class)
public class WeddingMyCreationActivityTest {
    /** The Uri that the media scanner gives every scanned file. */
    static final Uri SCANNED = Uri.parse("content://media/external/video/media/7");
    /**
     * Granted in setup for every test. The permission-prompt test denies it to make the screen
     * ask.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Application context, used for the package manager and for the hidden Intent methods in
     * leave().
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Android's media scanner: it reports the file as scanned at once. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener callback) {
            // Calls back at once on the calling thread and reports only the first path. Any
            // further paths in the call are not reported.
            callback.onScanCompleted(paths[0], SCANNED);
        }
    }

    @Before
    public void emptyAppFolder() {
        AppStorage.delete(AppStorage.appDirectory);
        AppStorage.appDirectory.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
    }

    @Test
    public void listsTheMp4sOver1KbNewestNameFirstOrSaysNoVideo() throws Exception {
        WeddingMyCreationActivity activity = Robolectric.setupActivity(WeddingMyCreationActivity.class);
        // With an empty folder the screen shows its no-video text.
        assertEquals(View.VISIBLE, activity.noVideoText.getVisibility());

        // Two valid videos. tiny.mp4 is empty, so it falls under the 1 KB limit, and notes.txt
        // holds video data but lacks the .mp4 name. Both must be left out, and the two videos are
        // listed with video_2 first.
        String older = mp4("video_1.mp4");
        String newer = mp4("video_2.mp4");
        new File(AppStorage.appDirectory, "tiny.mp4").createNewFile();
        Files.copy(new File(newer).toPath(), new File(AppStorage.appDirectory, "notes.txt").toPath());
        // A new activity is needed because the list is built when the screen starts.
        activity = Robolectric.setupActivity(WeddingMyCreationActivity.class);
        assertEquals(Arrays.asList(newer, older), ThemeList.videoPaths);
        assertEquals(View.GONE, activity.noVideoText.getVisibility());
        assertEquals("video_2.mp4", ((TextView) row(activity).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void thePromptListsOnGrantAndAsksNoMoreAfterAnInterruptionOrNeverAskAgain() throws Exception {
        String path = mp4("wedding.mp4");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ);
        WeddingMyCreationActivity activity = Robolectric.setupActivity(WeddingMyCreationActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The screen asks with request code 5. An empty result and a denial are answered without a
        // new request, so the last request stays the same object.
        assertEquals(5, asked.requestCode);
        activity.onRequestPermissionsResult(5, new String[0], new int[0]);
        activity.onRequestPermissionsResult(5, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // After a grant, the same callback lists the video without restarting the screen.
        activity.onRequestPermissionsResult(5, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(0);
        assertEquals(View.GONE, activity.noVideoText.getVisibility());
        assertEquals(View.VISIBLE, activity.videoRecycler.getVisibility());
        assertEquals(new File(path).getName(), ((TextView) row(activity).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aTapPlaysTheVideoInTheLovePlayerWithItsName() throws Exception {
        String path = mp4("wedding.mp4");
        WeddingMyCreationActivity activity = Robolectric.setupActivity(WeddingMyCreationActivity.class);
        // The play control starts the love player with the file path in EXTRA_TEXT. The player
        // then shows the file name and loads that path.
        row(activity).findViewById(R.id.playpause).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(path, intent.getStringExtra(Intent.EXTRA_TEXT));
        WeddingVideoPlay_LoveVideo player = Robolectric.buildActivity(WeddingVideoPlay_LoveVideo.class, intent).setup().get();
        assertEquals("wedding.mp4", player.nameText.getText().toString());
        assertEquals(path, shadowOf(player.videoView).getVideoPath());
    }

    @Test
    public void overflowMenuViewsSharesAndDeletesAfterAsking() throws Exception {
        String path = mp4("wedding.mp4");
        WeddingMyCreationActivity activity = Robolectric.setupActivity(WeddingMyCreationActivity.class);
        menu(activity, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(path)), view.getData());
        menu(activity, 1);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(SCANNED, send.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(activity, 2);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(path).exists());
        menu(activity, 2);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(path).exists());
        assertEquals(0, activity.videoRecycler.getAdapter().getItemCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lovePlayerPlaysPausesAndSeeks() throws Exception {
        WeddingVideoPlay_LoveVideo player = start(WeddingVideoPlay_LoveVideo.class, mp4("wedding.mp4"));
        // Once prepared, the seek bar's maximum is the duration in ms (3000), and the duration
        // text is 00:03.
        prepare(player.videoView);
        assertEquals(3000, player.seekBar.getMax());
        assertEquals("00:03", player.durationText.getText().toString());

        // Tapping the video area toggles playback. After 600 ms of looper time the play icon is
        // hidden.
        player.findViewById(R.id.videoo_clicker).performClick();
        assertTrue(player.videoView.isPlaying());
        idle(600);
        assertEquals(View.INVISIBLE, player.playPauseImage.getVisibility());
        // Seeking to 1200 ms displays 00:01, since whole seconds are shown.
        player.seekBar.setProgress(1200);
        player.onStopTrackingTouch(player.seekBar);
        idle(200);
        assertEquals("00:01", player.currentTimeText.getText().toString());

        player.findViewById(R.id.videoo_clicker).performClick();
        assertFalse(player.videoView.isPlaying());
        // After pausing, a seek to 2000 leaves progress at 1200, which shows the periodic update
        // stops on pause.
        player.videoView.seekTo(2000);
        idle(600);
        assertEquals(View.VISIBLE, player.playPauseImage.getVisibility());
        assertEquals(1200, player.seekBar.getProgress()); // the updates stopped
    }

    @Test
    public void lovePlayerSharesToInstalledAppsOrTheirStorePage() throws Exception {
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.name = "Share";
        facebook.activityInfo.applicationInfo = new ApplicationInfo();
        facebook.activityInfo.packageName = facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), facebook);
        WeddingVideoPlay_LoveVideo player = start(WeddingVideoPlay_LoveVideo.class, mp4("wedding.mp4"));

        player.findViewById(R.id.ImgBtnfacebook).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(facebook.activityInfo.name, intent.getComponent().getClassName());
        assertEquals(SCANNED, intent.getParcelableExtra(Intent.EXTRA_STREAM));
        player.findViewById(R.id.ImgBtnwhatsApp).performClick();
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), shadowOf(player).getNextStartedActivity().getData());
        player.findViewById(R.id.ImgBtnshare).performClick();
        intent = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SCANNED, intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void ratingDialogButtonsAndTheWayOut() throws Exception {
        String path = mp4("wedding.mp4");
        // Every start of the love player shows a rating dialog. Both the later button and the
        // close button dismiss it.
        for (int button : new int[]{R.id.rate_later, R.id.dialog_close}) {
            start(WeddingVideoPlay_LoveVideo.class, path);
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Two stars closes the dialog and starts nothing. Five stars opens this app's own store
        // page.
        WeddingVideoPlay_LoveVideo player = rate(path, 2);
        assertNull(shadowOf(player).getNextStartedActivity());
        player = rate(path, 5);
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()), shadowOf(player).getNextStartedActivity().getData());

        // Home starts StartPage as a new, cleared task. Back finishes the player.
        player.findViewById(R.id.home).performClick();
        assertHome(shadowOf(player).getNextStartedActivity());
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void exportPlayerPlaysTheFileToItsEnd() throws Exception {
        WeddingVideoPlayActivity player = start(WeddingVideoPlayActivity.class, mp4("export.mp4"));
        // The export player starts playing as soon as it is prepared. Tapping the video pauses it,
        // and the play button resumes it.
        MediaPlayer mediaPlayer = prepare(player.videoView);
        assertEquals(3000, player.sbVideo.getMax());
        assertEquals("00:03", player.tvDuration.getText().toString());
        assertTrue(player.videoView.isPlaying());
        player.findViewById(R.id.list_item_video_clicker).performClick();
        assertFalse(player.videoView.isPlaying());
        player.findViewById(R.id.ivPlayPause).performClick();
        // While playing, 200 ms of looper time moves the seek bar to the new position.
        player.videoView.seekTo(2000);
        idle(200);
        assertEquals(2000, player.sbVideo.getProgress());

        // On completion the end time shows 00:03 and updates stop, so a later seek leaves progress
        // at 2000.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(mediaPlayer);
        assertEquals("00:03", player.tvDuration1.getText().toString());
        player.videoView.seekTo(2500);
        idle(300);
        assertEquals(2000, player.sbVideo.getProgress()); // the updates stopped
    }

    @Test
    public void exportPlayerSharesTheFileOnAndroid7() throws Exception {
        // Hidden StrictMode call, reached by reflection. leave() then runs the same checks the
        // platform applies when a share intent leaves the process.
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        String path = mp4("export.mp4");
        // Installs one package, whose button sends the file straight to it. Another button's app
        // is absent, so it only shows a toast and starts nothing.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(context.getPackageManager()).installPackage(facebook);
        WeddingVideoPlayActivity player = start(WeddingVideoPlayActivity.class, path);

        player.findViewById(R.id.imgFacebook).performClick();
        Intent send = leave(shadowOf(player).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        player.findViewById(R.id.imgInstagram).performClick();
        assertNull(shadowOf(player).getNextStartedActivity());
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.imgShare).performClick();
        // The general share sends text ending in this app's store-page link.
        send = leave(shadowOf(player).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + context.getPackageName()));
    }

    @Test
    public void exportPlayerHomeAndAMissingFileLeadToStartPage() throws Exception {
        WeddingVideoPlayActivity player = start(WeddingVideoPlayActivity.class, mp4("export.mp4"));
        // The home menu item and a file that does not exist both lead to StartPage.
        shadowOf(player).clickMenuItem(R.id.menu_home);
        assertHome(shadowOf(player).getNextStartedActivity());
        player = start(WeddingVideoPlayActivity.class, new File(AppStorage.appDirectory, "gone.mp4").getPath());
        assertHome(shadowOf(player).getNextStartedActivity());
    }

    private static void assertHome(Intent intent) {
        assertEquals(StartPage.class.getName(), intent.getComponent().getClassName());
        // Checks exact equality, so any extra flag on the intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    /** What Android does to an intent that leaves the app: a file:// Uri fails while StrictMode forbids it. */
    private Intent leave(Intent intent) throws Exception {
        // Both Intent methods are hidden, so they are called by reflection on the same intent that
        // is returned.
        Intent.class.getMethod("migrateExtraStreamToClipData", Context.class).invoke(intent, context);
        Intent.class.getMethod("prepareToLeaveProcess", Context.class).invoke(intent, context);
        return intent;
    }

    private static String mp4(String name) throws Exception {
        File file = new File(AppStorage.appDirectory, name);
        // Renders ffmpeg's built-in test pattern at 64x64 for 3 seconds in yuv420p, overwriting
        // any file of that name. ffmpeg must be on the PATH, and a non-zero exit fails the test.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=s=64x64:d=3",
                "-pix_fmt", "yuv420p", "-y", file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        return file.getPath();
    }

    /** The video view's player is ready with the file, three seconds long. */
    private static MediaPlayer prepare(MyVideoView videoView) throws Exception {
        ShadowVideoView shadow = shadowOf(videoView);
        // Tells ShadowMediaPlayer the path lasts 3000 ms with no preparation delay. prepare() then
        // completes at once, and the player goes to the view's own listener.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shadow.getVideoPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(shadow.getVideoPath());
        mediaPlayer.prepare();
        shadow.getOnPreparedListener().onPrepared(mediaPlayer);
        return mediaPlayer;
    }

    /** Gives the stars in a new love player's rating dialog, which closes. */
    private static WeddingVideoPlay_LoveVideo rate(String path, int stars) {
        // Setting the rating fires the dialog's listener, which must close it.
        WeddingVideoPlay_LoveVideo player = start(WeddingVideoPlay_LoveVideo.class, path);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rate_now)).setRating(stars);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return player;
    }

    private static <T extends Activity> T start(Class<T> screen, String path) {
        // Path goes in EXTRA_TEXT, the same extra the my-creation screen sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(Intent.EXTRA_TEXT, path);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(WeddingMyCreationActivity activity) {
        return activity.videoRecycler.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Picks the item at the given place of the first row's overflow menu (view, share, delete). */
    private static void menu(WeddingMyCreationActivity activity, int item) {
        // The overflow opens a popup whose content is a ListView. Clicking position item picks
        // that entry, and idle(0) runs the work it posts.
        row(activity).findViewById(R.id.overflow).performClick();
        idle(0);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
        idle(0);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the button posted, such as the delete and list refresh.
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task due by then. 0 runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
