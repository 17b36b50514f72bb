/*
 * A video player activity plays one file, taken either from the "file_dir" intent extra when
 * ImageVideoFolder.videoOpened is set, or from the MediaStore cursor row at the "songpostion"
 * index. onCreate wires every button, dialog and listener, and only then hands the URI to the
 * CustomVideoView. The prepared callback starts playback and begins a once-a-second progress loop
 * that drives the seek bar and the elapsed-time label. The VideoControls callbacks seek by a
 * fraction of the duration or step the music volume, and each shows a short overlay that a
 * 2-second AsyncTask hides. Static flags in PlayerState carry control visibility, pause, lock and
 * size state between the handlers.
 */
package videoplayer;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AppStorage;
import videomedia.weddingphotovideo.ImageVideoFolder;
import videomedia.weddingphotovideo.R;

public class Last_VideoView extends AppCompatActivity implements VideoControls {
    /**
     * Overlay text shared by the seek and volume displays. It is hidden by the tasks'
     * onPostExecute, by overlayHider and on every progress tick.
     */
    TextView scaleTextView;
    private AudioManager mAudioManager;
    /**
     * Target position in milliseconds, written by both FastForwardTask and RewindTask in
     * onPreExecute. Sharing it is consistent because onPreExecute runs on the UI thread.
     */
    private int seekTarget;
    /**
     * Last STREAM_MUSIC level read, refreshed by volumeUp, volumeDown and the volume tasks before
     * it is displayed.
     */
    private int volume;
    private VerticleSeekbar volumeseekbar;
    /**
     * Index of the last choice in the audio dialog, used to pre-check that row when the dialog
     * reopens. It starts at 0, so the first row is checked the first time.
     */
    public int audioTrack;
    TextView batryView;
    /**
     * Kept as fields so that each dialog's seek-bar listener can dismiss the dialog it belongs to.
     */
    AlertDialog dialogforVolume;
    AlertDialog dialogForBrithness;
    /**
     * Frame size recorded in onPrepared and shown in the properties dialog. Both values stay 0
     * until the player has been prepared.
     */
    int videoWidth;
    int videoHeight;
    LayoutInflater layoutInflater;
    View dialogView;
    /**
     * MediaStore rows whose DATA path contains PlayerState.mediaFilter, newest DATE_TAKEN first;
     * songPosition indexes into this order.
     */
    Cursor mediaCursor;
    int songPosition;
    /**
     * Path of the file being played. It is set in onCreate from either the intent extra or the
     * cursor row, and the properties dialog reads it again.
     */
    String filePath;
    ImageButton unlockButton;
    int mediaCount;
    CustomVideoView videoView;
    LinearLayout linearLayoutbottom, linerLayouttop;
    ImageButton puaseplay, next, previous, volumeButton, brithnessbtn, zommbtn;
    ImageButton backButton;
    ImageButton screenLockButtton;
    TextView songName;
    public int lastSeekPosition = -1;
    public int audioMuted = -1;
    /**
     * Row of the size dialog to pre-check: 0 Orignal, 1 25%, 2 50%, 3 75%, 4 100%, in the same
     * order as the items array.
     */
    int screenSizeIndex = 0;
    int lastAudioTrack = -1;
    TextView time, star, enddd;
    /**
     * Shows the battery "level" extra as-is with a "%" sign, or 0 when the extra is absent. It is
     * registered in onCreate for ACTION_BATTERY_CHANGED, and unregistered in onDestroy.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            batryView.setText(String.valueOf(level) + "%");
        }
    };
    /**
     * Main seek bar in milliseconds. Its max is set to the video duration in onPrepared, so
     * progress can come straight from getCurrentPosition and go straight back to seekTo.
     */
    SeekBar seekBar;
    private PlaybackHelper mediaHelper = new PlaybackHelper();
    private int forwardStepMs = 5000;
    private int rewindStepMs = 5000;
    /**
     * Self-reposting tick posted on seekBar. Each run copies the current position into the seek
     * bar and elapsed label, then reposts itself one second later while playing. If playback is
     * not running and PlayerState.paused is not 1, as after the video ends, it seeks to 0 and
     * starts again, so the video loops. When paused it stops reposting until the play button posts
     * it again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null) {
                seekBar.setProgress(videoView.getCurrentPosition());
                star.setText(formatTime(videoView.getCurrentPosition(), true));
            }
            if (videoView.isPlaying()) {
                seekBar.postDelayed(progressUpdater, 1000);
            } else {
                if (PlayerState.paused != 1) {
                    videoView.seekTo(0);
                    videoView.start();
                    seekBar.postDelayed(progressUpdater, 1000);
                }
            }
            // Every tick also hides the overlay text and the vertical volume bar, so an overlay
            // shown during playback disappears at the next tick, within about a second.
            scaleTextView.setVisibility(View.GONE);
            volumeseekbar.setVisibility(View.GONE);
        }
    };
    /**
     * One-shot hider posted from onCreate 2 seconds after start. It only touches views that are
     * currently visible.
     */
    private Runnable overlayHider = new Runnable() {
        @Override
        public void run() {
            if (scaleTextView.getVisibility() == View.VISIBLE) {
                scaleTextView.setVisibility(View.GONE);
            }
            if (volumeseekbar.getVisibility() == View.VISIBLE) {
                volumeseekbar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Formats milliseconds as minutes:seconds, dropping leftover milliseconds and never rolling
     * minutes into hours. Example: 125000 ms is 125 s, so 2 minutes and 5 seconds, giving "02:05"
     * with padMinutes true or "2:05" without. 3725000 ms gives "62:05".
     */
    public static String formatTime(int millis, boolean padMinutes) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        String formatted = "";
        // Padding adds only one zero, so it affects only 0 to 9 minutes.
        if (padMinutes && minutes < 10) {
            formatted += "0";
        }
        formatted += minutes + ":";

        if (seconds < 10) {
            formatted += "0";
        }
        formatted += seconds;

        return formatted;
    }

    /**
     * Seeks forward by one two-hundredth of the duration and shows the new time in the overlay.
     * The background sleep only times the overlay's removal 2 seconds later in onPostExecute.
     */
    private class FastForwardTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... args) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            scaleTextView.setVisibility(View.GONE);
        }

        /**
         * execute() calls onPreExecute at once on the UI thread, so the seek happens immediately
         * and only the sleep is queued. With AsyncTask's default serial executor, several quick
         * taps each seek at once while their sleeps run one after another.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            seekTarget = videoView.getCurrentPosition();
            scaleTextView.setVisibility(View.VISIBLE);
            // The step is getDuration()/200 in integer milliseconds. Example: a 600000 ms video
            // gives 3000 ms, so from 10000 ms the target is 13000 ms and the overlay reads "
            // 00:13" above "+3.0".
            seekTarget = videoView.getCurrentPosition()
                    + videoView.getDuration() / 200;
            videoView.seekTo(seekTarget);
            scaleTextView.setText( " "
                    + formatTime(seekTarget, true) + "\n+"
                    + videoView.getDuration() / 200 / 1000.0f);
            // While paused the progress loop is not reposting, so the seek bar and elapsed label
            // are updated here by hand.
            if (!videoView.isPlaying()) {
                seekBar.setProgress(seekTarget);
                star.setText(formatTime(
                        seekTarget, true));
                scaleTextView.setText( " "
                        + formatTime(seekTarget, true) + "\n+"
                        + videoView.getDuration() / 200 / 1000.0f);
            }
        }

    }

    /**
     * Mirror of FastForwardTask: it subtracts the same one two-hundredth of the duration and shows
     * a minus sign in the overlay.
     */
    private class RewindTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... args) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            scaleTextView.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            seekTarget = videoView.getCurrentPosition();
            scaleTextView.setVisibility(View.VISIBLE);
            // Example: a 600000 ms video at 20000 ms moves to 17000 ms, shown as " 00:17" above
            // "-3.0".
            seekTarget = videoView.getCurrentPosition()
                    - videoView.getDuration() / 200;
            videoView.seekTo(seekTarget);
            scaleTextView.setText(" "
                    + formatTime(seekTarget, true) + "\n-"
                    + videoView.getDuration() / 200 / 1000.0f);
            if (!videoView.isPlaying()) {
                seekBar.setProgress(seekTarget);
                star.setText(formatTime(
                        seekTarget, true));
                scaleTextView.setText(" "
                        + formatTime(seekTarget, true) + "\n-"
                        + videoView.getDuration() / 200 / 1000.0f);
            }
        }

    }

    /**
     * Shows the current music volume as a number and on the vertical bar, then hides both after a
     * 2-second background sleep. volumeDown runs it after lowering the level.
     */
    private class VolumeShowTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... args) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            scaleTextView.setVisibility(View.GONE);
            volumeseekbar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            // The level is read after volumeDown has changed it, so the overlay shows the new
            // value.
            volume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume > 0
                    && volume < ((mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / 3)) {

            } else if (volume > (mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                    / 3
                    && volume < (mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2)) {

            } else if (volume == 0) {

            } else if (volume < (mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2)) {

            }
            scaleTextView.setText("" + volume);
            scaleTextView.setVisibility(View.VISIBLE);
            volumeseekbar.setVisibility(View.VISIBLE);
            volumeseekbar.setProgress(volume);

        }

    }

    /**
     * Same display as VolumeShowTask, used by volumeUp. It differs only in the order the views are
     * updated before the next frame is drawn.
     */
    private class VolumeAdjustTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... args) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            scaleTextView.setVisibility(View.GONE);
            volumeseekbar.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            volume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume > 0
                    && volume < ((mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) / 3)) {

            } else if (volume > (mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                    / 3
                    && volume < (mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2)) {

            } else if (volume == 0) {

            } else if (volume < (mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2)) {

            }
            scaleTextView.setVisibility(View.VISIBLE);
            volumeseekbar.setVisibility(View.VISIBLE);
            scaleTextView.setText("" + volume);
            volumeseekbar.setProgress(volume);

        }

    }

    /**
     * Flips both control bars with slide animations and refreshes the clock label.
     * PlayerState.controlsShown picks the animation pair: 0 uses slide_up and top_slide_down and
     * then becomes 1, while 1 uses slide_down and top_slide_up and then becomes 0. Each bar's new
     * visibility comes from its own current state; the flag only chooses the animations.
     */
    private void toggleControls() {
        if (PlayerState.controlsShown == 0) {
            Animation animan1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            linearLayoutbottom.startAnimation(animan1);
            if (linearLayoutbottom.getVisibility() == View.VISIBLE) {

                linearLayoutbottom.setVisibility(View.GONE);
            } else {

                linearLayoutbottom.setVisibility(View.VISIBLE);
            }
            Animation animan = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_slide_down);
            linerLayouttop.startAnimation(animan);
            if (linerLayouttop.getVisibility() == View.VISIBLE) {

                linerLayouttop.setVisibility(View.GONE);
            } else {

                linerLayouttop.setVisibility(View.VISIBLE);
            }

            // setting the curent time in clock

            long yourmilliseconds = System.currentTimeMillis();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(yourmilliseconds);
            // "hh:mm a" is a 12-hour clock with an AM/PM marker in the default locale; in an
            // English locale, 14:05 shows as "02:05 PM".
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
            String sdate = df.format(mCalendar.getTime());
            time.setText(sdate.toString());
            PlayerState.controlsShown = 1;

        } else {

            Animation animan1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            linearLayoutbottom.startAnimation(animan1);
            if (linearLayoutbottom.getVisibility() == View.VISIBLE) {

                linearLayoutbottom.setVisibility(View.GONE);
            } else {

                linearLayoutbottom.setVisibility(View.VISIBLE);
            }
            Animation animan = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_slide_up);
            linerLayouttop.startAnimation(animan);
            if (linerLayouttop.getVisibility() == View.VISIBLE) {

                linerLayouttop.setVisibility(View.GONE);
            } else {

                linerLayouttop.setVisibility(View.VISIBLE);
            }
            long yourmilliseconds = System.currentTimeMillis();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(yourmilliseconds);
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
            String sdate = df.format(mCalendar.getTime());
            time.setText(sdate.toString());
            PlayerState.controlsShown = 0;


        }
    }

    /**
     * VideoControls callback. Each call builds a fresh RewindTask, since an AsyncTask instance can
     * be executed only once.
     */
    @Override
    public void rewind() {
        new RewindTask().execute();
    }

    @Override
    public void fastForward() {
        new FastForwardTask().execute();
    }

    @Override
    public void volumeDown() {
        // Lowers STREAM_MUSIC by one step with flags 0, so no system volume panel appears.
        // Example: level 7 becomes 6, and the overlay then shows 6.
        volume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume - 1, 0);
        new VolumeShowTask().execute();
    }

    @Override
    public void volumeUp() {
        // Raises STREAM_MUSIC by one step the same way, then shows the new level through
        // VolumeAdjustTask.
        volume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume + 1, 0);
        new VolumeAdjustTask().execute();
    }

    @Override
    public void onSingleTap() {
        System.out.println("DDDDDDDDDDDDDDDDDDDDDDDD");
        // Ignored while the screen is locked, which the lock button marks by setting
        // PlayerState.lockState to 55. Otherwise the tap toggles the bars and hides any overlay
        // text.
        if (PlayerState.lockState != 55) {
            toggleControls();
            scaleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the "file_dir" extra, which callers parse as a URI string for the retriever and the
     * video view. getExtras() returns null when the intent carries no extras.
     */
    public String getFilePath() {
        String pathDir = getIntent().getExtras().getString("file_dir");
        return pathDir;
    }

    /**
     * The 100%, 75% and 50% sizes all take the display width and pass fixed heights of 1500, 800
     * and 500 pixels to setVideoSize, whatever the display height.
     */
    public void setFullScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        videoView.setVideoSize(screenWidth, 1500);
    }

    public void setHalfScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        videoView.setVideoSize(screenWidth, 500);
    }

    @Override
    public ActionBar getActionBar() {
        return super.getActionBar();
    }

    public void setThreeQuarterScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        videoView.setVideoSize(screenWidth, 800);
    }

    /**
     * With PlayerState.fullScreen at 1, which the size dialog sets in landscape, the height is the
     * display height minus 500 pixels; otherwise it is the whole display. Example: a 1080x2340
     * display gives 1080x1840 or 1080x2340.
     */
    public void setOriginalSize() {
        if (PlayerState.fullScreen == 1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            videoView.setVideoSize(screenWidth, screenHeight - 500);

        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            videoView.setVideoSize(screenWidth, screenHeight);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBatInfoReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Resolves the file path, queries MediaStore, wires every control and dialog, and sets the
     * video URI last. time, star and enddd are looked up before the URI is set, which is what lets
     * onPrepared and the progress loop write to them.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_video_activity);

        videoView = (CustomVideoView) findViewById(R.id.video_view);
        linearLayoutbottom = (LinearLayout) findViewById(R.id.linearlayoutbottm);
        linerLayouttop = (LinearLayout) findViewById(R.id.linearlayouttop);
        volumeseekbar = (VerticleSeekbar) findViewById(R.id.seekVolume);
        // setClickable(false), plus a touch listener that consumes every event, makes the vertical
        // volume bar display-only; only code changes its progress.
        volumeseekbar.setClickable(false);
        volumeseekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Clicks on either bar just keep that bar visible.
        linearLayoutbottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutbottom.setVisibility(View.VISIBLE);
            }
        });
        linerLayouttop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linerLayouttop.setVisibility(View.VISIBLE);
            }
        });

        // Index into mediaCursor's newest-first order, read through getExtras(), so the intent
        // must carry extras.
        songPosition = getIntent().getExtras().getInt("songpostion");

        String[] Videocolumns = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED};

        // For a directly opened file, its album tag becomes the MediaStore path filter, so the
        // cursor below lists videos whose DATA path contains that text.
        if (ImageVideoFolder.videoOpened) {

            Uri path = getIntent().getData();

            System.out.println("Path-->" + path);
            String ss = getFilePath();
            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
            mediaRetriever.setDataSource(this, Uri.parse(ss));
            String videoDuration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String VideoName = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            try {
                mediaRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            long lengthMiliSec = Long.parseLong(videoDuration);


            PlayerState.mediaFilter = VideoName;
        }

        mAudioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        // The % on both sides lets LIKE match the filter anywhere in the path, and SQLite's LIKE
        // ignores ASCII case. Example: the filter "Trip" matches "/sdcard/Movies/trip/a.mp4".
        String mediaFilters = "%" + PlayerState.mediaFilter + "%";


        String[] selectionArgs = {mediaFilters};
        // managedQuery ties the cursor to the activity lifecycle. Sorting by DATE_TAKEN descending
        // puts the newest video at position 0.
        mediaCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Videocolumns, MediaStore.Video.Media.DATA + " like?", selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        mediaCount = mediaCursor.getCount();

        scaleTextView = (TextView) findViewById(R.id.txtScalView);
        scaleTextView.setVisibility(View.GONE);
        scaleTextView.postDelayed(overlayHider, 2000);

        int dataIndex = mediaCursor
                .getColumnIndex(MediaStore.Video.Media.DATA);
        // Positions the cursor for the else branch below, which reads the path from this row.
        mediaCursor.moveToPosition(songPosition);


        // Opened-file branch: the path comes from the extra, and the length text is computed here
        // because no cursor row is read.
        if (ImageVideoFolder.videoOpened) {

            Uri path = getIntent().getData();
            System.out.println("Path-->" + path);
            String ss = getFilePath();
            System.out.println("ss-->" + ss);
            filePath = ss;

            System.out.println("DDDD---" + filePath);

            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
            mediaRetriever.setDataSource(this, Uri.parse(filePath));
            String videoDuration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                mediaRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Long.parseLong throws NumberFormatException if the retriever returns no duration, so
            // a file without that tag fails at this point.
            long lengthMiliSec = Long.parseLong(videoDuration);
            String forematedtime = AppStorage.formatDuration((int) lengthMiliSec);
            // Stored for the Length line of the properties dialog.
            PlayerState.videoLength = forematedtime;


        } else {

            filePath = mediaCursor.getString(dataIndex);
            System.out.println("DDDD---" + filePath);

        }

        mediaHelper.setDataSource(filePath);
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        songName = (TextView) findViewById(R.id.songname);
        zommbtn = (ImageButton) findViewById(R.id.zoominout);
        // Only the last path segment is shown as the title.
        File file = new File(filePath);
        songName.setText(file.getName().toString());

        unlockButton = (ImageButton) findViewById(R.id.unsreecnlock);
        // Sizes the view before playback, using PlayerState.fullScreen as it stands when the
        // activity opens.
        setOriginalSize();
        puaseplay = (ImageButton) findViewById(R.id.puaseplay);
        puaseplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing sets PlayerState.paused to 1, so the progress loop stops instead of
                // rewinding and restarting; resuming sets it back to 0. Both paths post one more
                // progress tick, and after a pause that tick restarts the loop.
                if (videoView.isPlaying()) {
                    if (videoView != null) {
                        PlayerState.paused = 1;
                        videoView.pause();
                        seekBar.postDelayed(progressUpdater, 1000);
                        BitmapDrawable background = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp1);
                        puaseplay.setBackgroundDrawable(background);
                    }
                } else {
                    if (videoView != null) {
                        PlayerState.paused = 0;
                        videoView.start();
                        seekBar.postDelayed(progressUpdater, 1000);
                        BitmapDrawable background = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_pause_black_24dp2);
                        puaseplay.setBackgroundDrawable(background);
                    }
                }
            }
        });

        next = (ImageButton) findViewById(R.id.btnnext);
        // The skip buttons act only on a directly opened file: this one seeks 3000 ms forward and
        // previous seeks 3000 ms back.
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ImageVideoFolder.videoOpened) {


                    int currentPosition = videoView.getCurrentPosition();

                    int newPosition = 0;
                    newPosition = videoView.getCurrentPosition() + 3000;
                    videoView.seekTo(newPosition);
                    // The progress loop is idle while paused, so the bar and label are refreshed
                    // here.
                    if (!videoView.isPlaying()) {
                        seekBar.setProgress(videoView.getCurrentPosition());
                        star.setText(formatTime(videoView.getCurrentPosition(), true));
                    }
                }
            }


        });

        previous = (ImageButton) findViewById(R.id.btnprevise);
        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ImageVideoFolder.videoOpened) {


                    int currentPosition = videoView.getCurrentPosition();

                    int newPosition = 0;
                    newPosition = videoView.getCurrentPosition() - 3000;
                    videoView.seekTo(newPosition);
                    if (!videoView.isPlaying()) {

                        seekBar.setProgress(videoView.getCurrentPosition());
                        star.setText(formatTime(videoView.getCurrentPosition(), true));
                    }
                }

            }
        });

        batryView = (TextView) findViewById(R.id.bettrycharger);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver fires right after
        // registering and the level appears at once.
        this.registerReceiver(this.mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

        volumeButton = (ImageButton) findViewById(R.id.btnplaervolume);
        volumeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is inflated on every click. Its bar spans 0 to the stream maximum
                // and starts at the current level.
                layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                dialogView = layoutInflater.inflate(
                        R.layout.volume_xml, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(Last_VideoView.this);

                builder.setView(dialogView);
                SeekBar seekbar = (SeekBar) dialogView
                        .findViewById(R.id.seekBar12);

                seekbar.setMax(mAudioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                seekbar.setProgress(mAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC));
                seekbar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                                dialogforVolume.dismiss();

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {

                                // Applies every change, from touch or not, straight to
                                // STREAM_MUSIC with flags 0. Lifting the finger dismisses the
                                // dialog through dialogforVolume, which is assigned before any
                                // touch can arrive.
                                mAudioManager.setStreamVolume(
                                        AudioManager.STREAM_MUSIC,
                                        progress, 0);
                            }
                        });
                dialogforVolume = builder.create();
                dialogforVolume.show();
                dialogforVolume.getWindow().setBackgroundDrawableResource(R.color.colorTra);

            }
        });

        brithnessbtn = (ImageButton) findViewById(R.id.btnplayerbrithness);
        brithnessbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                dialogView = layoutInflater.inflate(
                        R.layout.brithness_xml, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(Last_VideoView.this);

                builder.setView(dialogView);
                SeekBar seekbar = (SeekBar) dialogView
                        .findViewById(R.id.seekBar12);
                // SCREEN_BRIGHTNESS is read as an int. If the setting is missing, the exception is
                // logged and the bar starts at 0.
                float current_level = 0;
                try {
                    current_level = android.provider.Settings.System.getInt(
                            Last_VideoView.this.getContentResolver(),
                            android.provider.Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                seekbar.setProgress((int) current_level);
                seekbar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            // Last progress seen. It is written to the system setting only when
                            // the finger lifts, so a drag does not write on every step. Writing
                            // Settings.System requires the app to hold the write-settings
                            // permission.
                            int progress = 0;

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                                dialogForBrithness.dismiss();

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {


                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progresss, boolean fromUser) {
                                progress = progresss;
                            }
                        });
                dialogForBrithness = builder.create();
                dialogForBrithness.show();
                dialogForBrithness.getWindow().setBackgroundDrawableResource(R.color.colorTra);

            }
        });

        backButton = (ImageButton) findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        zommbtn = (ImageButton) findViewById(R.id.zoominout);
        zommbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a row resizes the video and records screenSizeIndex, so the same row is
                // checked next time. The == checks compare against the same literal strings held
                // in items, so each row matches its own branch.
                final CharSequence[] items = {"Orignal", "25%", "50%", "75%", "100%"};

                AlertDialog.Builder builder = new AlertDialog.Builder(Last_VideoView.this);
                builder.setTitle("Select Screen Size");
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        if (items[item] == "Orignal") {
                            // Orignal uses setOriginalSize. In landscape (PlayerState.landscape is
                            // 1) it first sets fullScreen to 1, which takes 500 pixels off the
                            // height.
                            if (PlayerState.landscape == 1) {
                                PlayerState.fullScreen = 1;
                                setOriginalSize();
                                dialog.dismiss();
                                screenSizeIndex = 0;
                            } else {
                                PlayerState.fullScreen = 0;
                                setOriginalSize();
                                dialog.dismiss();
                                screenSizeIndex = 0;
                            }
                        } else if (items[item] == "25%") {
                            // 25% is a fixed 350 by 350 pixel size, not derived from the display.
                            videoView.setVideoSize(350, 350);
                            dialog.dismiss();

                            screenSizeIndex = 1;
                        } else if (items[item] == "50%") {

                            setHalfScreen();
                            dialog.dismiss();

                            screenSizeIndex = 2;
                        } else if (items[item] == "75%") {
                            setThreeQuarterScreen();
                            dialog.dismiss();

                            screenSizeIndex = 3;
                        } else if (items[item] == "100%") {
                            setFullScreen();
                            dialog.dismiss();

                            screenSizeIndex = 4;
                        }

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                ListView lv = alert.getListView();
                // The builder was given -1, so nothing is checked at first; setItemChecked after
                // show() marks the remembered row.
                lv.setItemChecked(screenSizeIndex, true);

            }
        });


        ImageButton audio = (ImageButton) findViewById(R.id.btnaudio);
        audio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only mutes or unmutes STREAM_MUSIC: the first row unmutes and Disable mutes.
                // audioTrack records the chosen row for the next opening.
                final CharSequence[] items = {"Audio track #1 -English", "Disable"};

                AlertDialog.Builder builder = new AlertDialog.Builder(Last_VideoView.this);
                builder.setTitle("Select audio track");
                builder.setSingleChoiceItems(items, -1,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int select) {
                                if (items[select].equals(items[0])) {
                                    audioTrack = select;
                                    AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                    amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);


                                    dialog.dismiss();
                                } else {
                                    audioTrack = select;

                                    AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                    amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);

                                    dialog.dismiss();
                                }

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                ListView lv = alert.getListView();

                lv.setItemChecked(audioTrack, true);

            }
        });

        final ImageButton proroties = (ImageButton) findViewById(R.id.btnpro);
        // Hidden when the activity was started with ACTION_VIEW, shown otherwise.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {

            proroties.setVisibility(View.INVISIBLE);

        } else {

            proroties.setVisibility(View.VISIBLE);

        }
        final Last_VideoView activity = this;
        // Builds the properties dialog for the played file.
        proroties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = "";
                String location = "";
                double size = 0;
                String date = "";
                double me = 0;

                mediaCursor.moveToPosition(songPosition);


                String s = filePath;

                File p = new File(s);

                name = p.getName();

                String text = name.toString();
                location = p.getParent();

                // Converts bytes to megabytes in base 1024, rounded to two decimals in the text.
                // Example: 1500000 bytes is 1464.84 KB, then 1.4305 MB, and
                // Math.round(143.05)/100.0 gives 1.43 MB.
                long fileSize = p.length();

                size = fileSize / 1024.0;
                me = size / 1024;

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                // lastModified is epoch milliseconds, which SimpleDateFormat.format accepts as a
                // Number. A missing file gives 0, and its length is 0 too.
                date = sdf.format(p.lastModified());

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);


                builder.setTitle("Properties");

                LinearLayout lnr_btm = new LinearLayout(activity);
                lnr_btm.setOrientation(LinearLayout.VERTICAL);

                TextView file = new TextView(getApplicationContext());
                file.setText("File");
                file.setTextSize(20);
                file.setTextColor(Color.parseColor("#111111"));
                lnr_btm.addView(file);

                TextView txt2 = new TextView(getApplicationContext());
                txt2.setText("\t\tFile\t\t\t\t\t" + text + "\n" + "\t\tLocation\t\t\t" + location + "\n" + "\t\tSize\t\t\t\t\t" + Math.round(me * 100.0) / 100.0 + " MB" + "\n" + "\t\tDate\t\t\t\t\t" + date);
                txt2.setTextSize(15);
                txt2.setTextColor(Color.parseColor("#111111"));
                lnr_btm.addView(txt2);

                TextView mediafile = new TextView(getApplicationContext());
                mediafile.setText("Media");
                mediafile.setTextSize(20);
                mediafile.setTextColor(Color.parseColor("#111111"));
                lnr_btm.addView(mediafile);

                TextView txt3 = new TextView(getApplicationContext());
                // videoWidth and videoHeight come from onPrepared, so the resolution reads 0*0 if
                // the dialog opens before preparation finishes.
                txt3.setText("\t\tResolution\t\t" + videoWidth + "*" + videoHeight + "\n" +

                        "\t\tLength\t\t\t\t" + PlayerState.videoLength);
                txt3.setTextSize(15);
                txt3.setTextColor(Color.parseColor("#111111"));
                lnr_btm.addView(txt3);
                builder.setView(lnr_btm)
                        .setCancelable(false)
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();


                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        screenLockButtton = (ImageButton) findViewById(R.id.screenlock);
        // Locking flips both bars with the hide animations, shows the unlock button and sets
        // lockState to 55, which onSingleTap and the video click check. controlsShown is left
        // unchanged.
        screenLockButtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animan1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                linearLayoutbottom.startAnimation(animan1);
                if (linearLayoutbottom.getVisibility() == View.VISIBLE) {

                    linearLayoutbottom.setVisibility(View.GONE);
                } else {

                    linearLayoutbottom.setVisibility(View.VISIBLE);
                }
                Animation animan = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_slide_up);
                linerLayouttop.startAnimation(animan);
                if (linerLayouttop.getVisibility() == View.VISIBLE) {

                    linerLayouttop.setVisibility(View.GONE);
                } else {

                    linerLayouttop.setVisibility(View.VISIBLE);
                }
                unlockButton.setVisibility(View.VISIBLE);

                PlayerState.lockState = 55;
            }
        });
        // Looks up the same unlock view again and attaches its listener.
        unlockButton = (ImageButton) findViewById(R.id.unsreecnlock);
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking hides this button, flips the bars with the show animations, clears
                // lockState, and sets controlsShown to 1 so the next toggle uses the hide
                // animations.
                unlockButton.setVisibility(View.GONE);
                Animation animan1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                linearLayoutbottom.startAnimation(animan1);
                if (linearLayoutbottom.getVisibility() == View.VISIBLE) {

                    linearLayoutbottom.setVisibility(View.GONE);
                } else {

                    linearLayoutbottom.setVisibility(View.VISIBLE);
                }
                Animation animan = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_slide_down);
                linerLayouttop.startAnimation(animan);
                if (linerLayouttop.getVisibility() == View.VISIBLE) {

                    linerLayouttop.setVisibility(View.GONE);
                } else {

                    linerLayouttop.setVisibility(View.VISIBLE);
                }
                PlayerState.lockState = 0;
                PlayerState.controlsShown = 1;
            }
        });


        time = (TextView) findViewById(R.id.time);
        star = (TextView) findViewById(R.id.start);
        enddd = (TextView) findViewById(R.id.end);


        // If the view is already playing when prepared, it is paused. Otherwise the frame size is
        // recorded, the bars count as shown, the clock is set and playback starts. In both cases
        // the seek bar is scaled to the duration, the end label is set and the progress loop
        // begins.
        videoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        } else {


                            videoWidth = mp.getVideoWidth();
                            videoHeight = mp.getVideoHeight();

                            PlayerState.controlsShown = 1;

                            long yourmilliseconds = System.currentTimeMillis();
                            Calendar mCalendar = Calendar.getInstance();
                            mCalendar.setTimeInMillis(yourmilliseconds);

                            SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
                            String sdate = df.format(mCalendar.getTime());
                            time.setText(sdate.toString());


                            videoView.start();


                        }


                        // Example: a 95000 ms video sets the max to 95000 and the end label to
                        // "01:35".
                        seekBar.setMax(videoView.getDuration());

                        enddd.setText(formatTime(
                                videoView.getDuration(), true));
                        seekBar.postDelayed(progressUpdater, 1000);
                    }
                });


        // The video URI is set only after the prepared listener is in place: for an opened file
        // from "file_dir", else from the cursor row.
        if (ImageVideoFolder.videoOpened) {

            Uri path = getIntent().getData();
            System.out.println("Path-->" + path);
            String ss = getFilePath();
            System.out.println("ss-->" + ss);
            videoView.setVideoURI(Uri.parse(ss));

        } else {
            videoView.setVideoURI(Uri.parse(filePath));
        }


        videoView.setOnTouchListener(new GestureListener(this, this));
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top bar is set GONE first, so when unlocked the toggle that follows makes it
                // visible again; while locked it stays hidden.
                linerLayouttop.setVisibility(View.GONE);


                if (PlayerState.lockState != 55) {
                    toggleControls();
                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Only user drags seek. The progress loop's own setProgress calls also reach this
                // listener, and without the fromUser check each tick would seek to the position it
                // had just read.
                if (fromUser)
                    videoView.seekTo(progress);

            }
        });

    }
}
