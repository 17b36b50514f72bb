/*
 * Plays one saved video, whose file path comes from the TEXT intent extra, and offers to share it
 * with a few apps or through a general chooser. MyVideoView reports play and pause through
 * onVideoPlay and onVideoPause, which start or stop a Handler loop and fade the play/pause icon.
 * The loop, runnable, reposts itself every 100 ms to move the seek bar and time labels to the
 * current position while ispaused is false. Each path that stops updates removes runnable from
 * ldHandler, and startProgressUpdates removes it before posting again, so a restart never queues a
 * second chain. Dragging the seek bar stops the updates, and releasing it seeks.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.File;

import unnamed.AppStorage;
import unnamed.VideoPreparedListener;
import unnamed.VideoCompletionListener;
import androidx.appcompat.app.AppCompatActivity;

import videomedia.weddingphotovideo.Ads.StartPage;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.view.MyVideoView;

@SuppressLint({"WrongConstant"})
public class WeddingVideoPlayActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MyVideoView.PlayPauseListner {

    public ImageView ivPlayPause;
    public SeekBar sbVideo;
    public TextView tvDuration;
    public TextView tvDuration1;
    public Toolbar toolbar1;
    public File videoFile;
    public MyVideoView videoView;
    public String video_path;
    // Refreshes the time labels and seek bar every 100 ms while not paused
    public Runnable runnable = new Runnable() {
        public void run() {
            // When ispaused is true the tick neither updates nor reposts, which ends the loop
            // until startProgressUpdates posts it again.
            if (!WeddingVideoPlayActivity.this.ispaused) {
                WeddingVideoPlayActivity.this.ldtimestamp = WeddingVideoPlayActivity.this.videoView.getCurrentPosition();
                // Grows by 100 on each tick, so it counts how long the loop has run rather than
                // the playback position.
                WeddingVideoPlayActivity.this.totalTimeinVideo = WeddingVideoPlayActivity.this.totalTimeinVideo + 100L;
                WeddingVideoPlayActivity.this.tvDuration1.setText(AppStorage.formatDuration(WeddingVideoPlayActivity.this.videoView.getCurrentPosition()));
                WeddingVideoPlayActivity.this.tvDuration.setText(AppStorage.formatDuration(WeddingVideoPlayActivity.this.videoView.getDuration()));
                // Progress is the playback position in milliseconds, as getCurrentPosition returns
                // it.
                WeddingVideoPlayActivity.this.sbVideo.setProgress(WeddingVideoPlayActivity.this.ldtimestamp);
                WeddingVideoPlayActivity.this.ldHandler.postDelayed(this, 100);
            }
        }
    };
    public Long totalTimeinVideo = 0L;
    public int ldtimestamp;
    // Gates the runnable; onClick clears it each time it starts playback.
    public boolean ispaused;
    public Handler ldHandler = new Handler();

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item restarts at StartPage. FLAG_ACTIVITY_CLEAR_TASK removes this activity
        // along with the rest of the task, even though it is not finished here.
        if (item.getItemId() == R.id.menu_home) {
            Intent i = new Intent(this, StartPage.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    // Back is swallowed: the empty override skips the default finish, so the back key does not
    // close this screen.
    public void onBackPressed() {
    }

    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        this.video_path = getIntent().getStringExtra("android.intent.extra.TEXT");
        // If the file does not exist, the task is reset to StartPage. finish() does not return
        // from onCreate, so the setup below still runs for this closing instance.
        if (!new File(this.video_path).exists()) {
            Intent in = new Intent(this, StartPage.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            finish();
        }
        this.toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        this.videoView = (MyVideoView) findViewById(R.id.videoView);
        this.tvDuration1 = (TextView) findViewById(R.id.tvDuration1);
        this.tvDuration = (TextView) findViewById(R.id.tvDuration);
        this.ivPlayPause = (ImageView) findViewById(R.id.ivPlayPause);
        this.sbVideo = (SeekBar) findViewById(R.id.sbVideo);
        getDelegate().setSupportActionBar(this.toolbar1);
        this.video_path = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.videoFile = new File(this.video_path);
        this.videoView.setVideoPath(this.video_path);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView_title = (TextView) this.toolbar1.findViewById(R.id.toolbar_title);
        textView_title.setText("SHARE");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // createFromAsset throws a RuntimeException if the font file is absent from the assets.
        textView_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-MEDIUM.TTF"));

        // The play/pause callbacks and the prepared and completion listeners are attached here.
        // Clicks on the video, its clicker overlay, the icon and the four share buttons all go to
        // onClick.
        this.videoView.setOnPlayPauseListner(this);
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.ivPlayPause.setOnClickListener(this);
        this.sbVideo.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        // Allow passing a file:// Uri to the share targets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The method is looked up by reflection because it is not public API; any failure
                // is only logged and setup continues.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy() {
        // Stops playback and drops the pending tick, so the runnable does not touch views after
        // the activity is gone.
        this.videoView.stopPlayback();
        this.ldHandler.removeCallbacks(this.runnable);
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground; onResume is not overridden here,
        // so playback stays paused on return.
        this.videoView.pause();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop while the user drags, so ticks do not move the thumb under the finger.
        this.ldHandler.removeCallbacks(this.runnable);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.ldHandler.removeCallbacks(this.runnable);
        // Example: progress 50 on a 120500 ms video gives 120500 / 1000 = 120 by integer division,
        // then 50 / 100 * 120 = 60, so ldtimestamp becomes 60000. The seek itself passes the raw
        // progress value as milliseconds.
        int timeinMilliseconds = (int) ((((double) seekBar.getProgress()) / 100.0d) * ((double) (this.videoView.getDuration() / 1000)));
        this.ldtimestamp = timeinMilliseconds * 1000;
        this.videoView.seekTo(seekBar.getProgress());
        // Updates resume only if the video is still playing; otherwise the loop stays stopped
        // until onVideoPlay.
        if (this.videoView.isPlaying()) {
            startProgressUpdates();
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void startProgressUpdates() {
        try {
            // Removing first leaves a single pending runnable; posting twice would run two chains
            // and double the update rate.
            this.ldHandler.removeCallbacks(this.runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.ldHandler.postDelayed(this.runnable, 100);
    }

    // Shares the file with one app. getPackageInfo throws NameNotFoundException when packageName
    // is not installed, which leaves isAppInstalled false and shows a toast instead.
    public void shareToApp(String packageName, String appName) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.videoFile));
        shareIntent.setType("video/mp4");
        boolean isAppInstalled = false;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (isAppInstalled) {
            // setPackage limits the chooser to activities of that package.
            shareIntent.setPackage(packageName);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
    }

    public void onVideoPlay() {
        startProgressUpdates();
        // Fades the icon out over 500 ms. fillAfter holds the final transparency, and
        // onAnimationEnd then sets it INVISIBLE.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.ivPlayPause.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {

                WeddingVideoPlayActivity.this.ivPlayPause.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {

                WeddingVideoPlayActivity.this.ivPlayPause.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onVideoPause() {
        if (!(this.ldHandler == null || this.runnable == null)) {
            this.ldHandler.removeCallbacks(this.runnable);
        }
        // Fades the icon back in over 500 ms and keeps it fully opaque. onAnimationStart makes it
        // visible because onVideoPlay left it INVISIBLE.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.ivPlayPause.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {

                WeddingVideoPlayActivity.this.ivPlayPause.setVisibility(View.VISIBLE);
            }
        });
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public void onClick(View v) {
        // Share buttons return once handled, the play icon, clicker overlay and video fall through
        // to the toggle below, and unknown ids return.
        switch (v.getId()) {
            case R.id.imgFacebook:
                shareToApp("com.facebook.katana", "Facebook");
                return;
            case R.id.imgInstagram:
                shareToApp("com.instagram.android", "Instagram");
                return;
            case R.id.imgShare:
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/mp4");
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.videoFile));
                // The general share adds a text line with the app name and a Play Store link built
                // from this package name, and the chooser has no target restriction.
                intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "Share Video"));
                return;
            case R.id.imgWhatsApp:
                shareToApp("com.whatsapp", "Whatsapp");
                return;
            case R.id.ivPlayPause:
            case R.id.list_item_video_clicker:
            case R.id.videoView:
                break;
            default:
                return;
        }
        // Toggles playback. Starting also clears ispaused, so the runnable keeps rescheduling once
        // the loop is posted.
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            return;
        }
        this.videoView.start();
        this.ispaused = false;
    }
}
