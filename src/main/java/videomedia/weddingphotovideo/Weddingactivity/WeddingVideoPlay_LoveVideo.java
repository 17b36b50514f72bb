/*
 * Plays one video file whose path comes in the launching intent's text extra, showing its file
 * name, a seek bar, and current and total time labels, and shares the file with other apps.
 * MyVideoView reports play and pause through the PlayPauseListner callbacks. Play starts a 100 ms
 * Handler loop (ProgressUpdater) that refreshes the labels and the seek bar; pause, completion,
 * seek-bar touch and destruction remove it. The loop relies on the shared handler,
 * progressRunnable and completed flag: completion sets the flag so no further tick is posted, and
 * a click that starts playback clears it. Sharing first scans the file with the media scanner to
 * get a content Uri, then targets one app package or falls back to its store page.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.Iterator;

import unnamed.AppStorage;
import unnamed.DialogCloseListener;
import unnamed.RatingListener;
import unnamed.LaterClickListener;
import unnamed.BackClickListener;
import unnamed.HomeClickListener;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ShareScanListener;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.view.MyVideoView;

public class WeddingVideoPlay_LoveVideo extends AppCompatActivity implements MyVideoView.PlayPauseListner, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public ImageView backButton;
    public Handler handler;
    public String title;
    public TextView nameText;


    /**
     * Set by CompletionListener so ProgressUpdater stops reposting itself; only a click that
     * starts playback clears it again.
     */
    public boolean completed;
    public ImageView playPauseImage;
    public SeekBar seekBar;

    /**
     * Boxed counter, set to 0 in the constructor and advanced by 100 on each progress tick.
     */
    public Long elapsedMillis;

    /**
     * Last playback position, in milliseconds, that a tick pushed to the seek bar.
     */
    public int seekPosition;

    public TextView currentTimeText;

    public TextView durationText;

    /**
     * Makes sure the native ad is requested at most once per activity instance, however often
     * onResume runs.
     */
    public boolean adShown;

    public ImageView homeButton;

    public String videoPath;

    /**
     * The single ProgressUpdater instance; every post and removeCallbacks must use this same
     * object, or a removal would not cancel the pending tick.
     */
    public Runnable progressRunnable;

    public MyVideoView videoView;

    public Dialog rateDialog;

    /**
     * At the end of playback it stops the progress loop and sets both labels to the total
     * duration, so the current-time label ends on the full length even if the last tick was up to
     * 100 ms behind.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mediaPlayer) {
            WeddingVideoPlay_LoveVideo.this.completed = true;
            WeddingVideoPlay_LoveVideo.this.handler.removeCallbacks(WeddingVideoPlay_LoveVideo.this.progressRunnable);
            WeddingVideoPlay_LoveVideo.this.currentTimeText.setText(AppStorage.formatDuration(mediaPlayer.getDuration()));
            WeddingVideoPlay_LoveVideo.this.durationText.setText(AppStorage.formatDuration(mediaPlayer.getDuration()));
        }
    }

    /**
     * Used with the fade-out when playback starts: the icon stays visible while it fades and is
     * hidden once the fade ends.
     */
    public class PlayIconAnimationListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
            WeddingVideoPlay_LoveVideo.this.playPauseImage.setVisibility(View.INVISIBLE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
            WeddingVideoPlay_LoveVideo.this.playPauseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seeks 100 ms into the file, then sets the seek bar's maximum to the duration in
     * milliseconds, so bar progress and video positions use one unit; for a 60000 ms clip,
     * progress 30000 is the midpoint.
     */
    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(100);
            WeddingVideoPlay_LoveVideo.this.seekBar.setMax(mediaPlayer.getDuration());
            WeddingVideoPlay_LoveVideo.this.currentTimeText.setText(AppStorage.formatDuration(mediaPlayer.getCurrentPosition()));
            WeddingVideoPlay_LoveVideo.this.durationText.setText(AppStorage.formatDuration(mediaPlayer.getDuration()));
        }
    }

    /**
     * Reposts itself every 100 ms while playback has not completed. For example, at position 2500
     * ms the bar shows 2500 of its maximum and the label shows the formatted 2500 ms.
     */
    public class ProgressUpdater implements Runnable {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void run() {
            // Once completed is set, the tick returns without reposting, which ends the loop.
            if (!WeddingVideoPlay_LoveVideo.this.completed) {
                WeddingVideoPlay_LoveVideo.this.seekPosition = (WeddingVideoPlay_LoveVideo.this.videoView.getCurrentPosition());
                WeddingVideoPlay_LoveVideo.this.elapsedMillis = WeddingVideoPlay_LoveVideo.this.elapsedMillis + 100L;
                WeddingVideoPlay_LoveVideo.this.currentTimeText.setText(AppStorage.formatDuration(WeddingVideoPlay_LoveVideo.this.videoView.getCurrentPosition()));
                WeddingVideoPlay_LoveVideo.this.durationText.setText(AppStorage.formatDuration(WeddingVideoPlay_LoveVideo.this.videoView.getDuration()));
                WeddingVideoPlay_LoveVideo.this.seekBar.setProgress(WeddingVideoPlay_LoveVideo.this.seekPosition);
                WeddingVideoPlay_LoveVideo.this.handler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Used with the fade-in on pause: it shows the icon when the fade starts and does nothing at
     * the end, so fillAfter keeps the icon fully opaque.
     */
    public class ShowOnStartListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
            WeddingVideoPlay_LoveVideo.this.playPauseImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lovevideo_playvideo);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.homeButton = (ImageView) findViewById(R.id.home);
        this.videoView = (MyVideoView) findViewById(R.id.videoView);
        this.currentTimeText = (TextView) findViewById(R.id.txt_Duration1);
        this.durationText = (TextView) findViewById(R.id.txtview_Duration);
        this.playPauseImage = (ImageView) findViewById(R.id.PlayPause_img);
        this.seekBar = (SeekBar) findViewById(R.id.seekbar_Video);
        this.nameText = (TextView) findViewById(R.id.name);

        this.backButton.setOnClickListener(new BackClickListener(this));
        this.homeButton.setOnClickListener(new HomeClickListener(this));

        // The path comes from the standard EXTRA_TEXT key; if it is missing, new File(null) throws
        // NullPointerException and creation fails.
        this.videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.title = new File(this.videoPath).getName();

        // Show the video title
        this.nameText.setText(title);

        this.videoView.setVideoPath(this.videoPath);
        // Registers this activity for the play and pause callbacks, which start and stop the
        // progress loop and animate the icon.
        this.videoView.setOnPlayPauseListner(this);

        this.videoView.setOnPreparedListener(new PreparedListener());
        findViewById(R.id.videoo_clicker).setOnClickListener(this);
        findViewById(R.id.ImgBtnfacebook).setOnClickListener(this);
        findViewById(R.id.ImgBtnwhatsApp).setOnClickListener(this);
        findViewById(R.id.ImgBtninstagram).setOnClickListener(this);
        findViewById(R.id.ImgBtnshare).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.playPauseImage.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new CompletionListener());

        // The rating dialog is built and shown on every creation. It is kept in rateDialog so
        // onDestroy can dismiss it along with the window.
        Dialog finalDialog = this.rateDialog = new Dialog(this);
        finalDialog.setContentView(R.layout.app_rate);
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finalDialog.setCanceledOnTouchOutside(false);

        RatingBar ratingBar1 = finalDialog.findViewById(R.id.rate_now);
        TextView dialogCancel = finalDialog.findViewById(R.id.rate_never);
        TextView dialogLater = finalDialog.findViewById(R.id.rate_later);
        ImageView dialogClose = finalDialog.findViewById(R.id.dialog_close);

        dialogClose.setOnClickListener(new DialogCloseListener(finalDialog));
        ratingBar1.setOnRatingBarChangeListener(new RatingListener(this, finalDialog));
        dialogLater.setOnClickListener(new LaterClickListener(finalDialog));
        dialogCancel.setOnClickListener(new DialogCloseListener(finalDialog));

        finalDialog.show();
    }

    /**
     * Handler() binds to the looper of the thread that constructs the activity, so the ticks run
     * on that thread and can touch the views.
     */
    public WeddingVideoPlay_LoveVideo() {
        this.elapsedMillis = 0L;
        this.adShown = false;
        this.handler = new Handler();
        this.progressRunnable = new WeddingVideoPlay_LoveVideo.ProgressUpdater();
    }


    /**
     * The three app buttons share through shareToApp with an empty subject. The generic share
     * button scans the file and passes the result to ShareScanListener, and any exception it
     * throws is swallowed. The play icon, the video and the overlay clicker all toggle playback.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImgBtnfacebook:
                shareToApp(this.videoPath, "", "com.facebook.katana", this);
                return;
            case R.id.ImgBtninstagram:
                shareToApp(this.videoPath, "", "com.instagram.android", this);
                return;
            case R.id.ImgBtnshare:
                try {
                    MediaScannerConnection.scanFile(this, new String[]{this.videoPath}, null,new ShareScanListener(this));
                } catch (Exception e) {
                }
                return;
            case R.id.ImgBtnwhatsApp:
                shareToApp(this.videoPath, "", "com.whatsapp", this);
                return;
            case R.id.PlayPause_img:
            case R.id.videoView:
            case R.id.videoo_clicker:
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                    return;
                } else {
                    // Clearing completed lets ticks continue after a replay. The loop itself is
                    // scheduled in onVideoPlay, not here.
                    this.videoView.start();
                    this.completed = false;
                    return;
                }
            default:
                return;
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops ticks while the user drags, so the loop does not pull the thumb back to the
        // playing position.
        this.handler.removeCallbacks(this.progressRunnable);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressRunnable);
        this.seekPosition = (int) ((((double) seekBar.getProgress()) / 100.0d) * ((double) (this.videoView.getDuration() / 1000))) * 1000;
        // The progress value is already in milliseconds, because the bar's maximum is the
        // duration, so it is passed straight to seekTo.
        this.videoView.seekTo(seekBar.getProgress());
        // The loop restarts only if the video is playing; a paused video keeps the dragged
        // position with no ticks.
        if (this.videoView.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    public void shareToApp(final String path, final String subject, final String packageName, final Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @SuppressLint("WrongConstant")
            public void onScanCompleted(String path, Uri uri) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                PackageManager packageManager = WeddingVideoPlay_LoveVideo.this.getPackageManager();
                boolean found = false;
                Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, 0).iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        ResolveInfo resolveInfo = iterator.next();
                        // This is a prefix match, so longer package names that begin with the
                        // given one also qualify, and the first one in query order wins.
                        if (resolveInfo.activityInfo.packageName.startsWith(packageName)) {
                            ActivityInfo activityInfo = resolveInfo.activityInfo;
                            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(componentName);
                            found = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // When no activity matches, the share intent is replaced by a VIEW intent on the
                // market details Uri for that package.
                if (!found) {
                    // Target app not installed: open its store page instead
                    intent = new Intent("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                }

                WeddingVideoPlay_LoveVideo.this.startActivity(intent);
            }
        });
    }

    /**
     * Removing any pending tick before posting means repeated calls never run two loops at once;
     * two quick play callbacks still give one tick every 100 ms.
     */
    public void scheduleProgressUpdate() {
        try {
            this.handler.removeCallbacks(this.progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.postDelayed(this.progressRunnable, 100);
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Stop playback and the progress loop before the activity is torn down so no tick touches its
     * views afterwards, and close the rating dialog with its window.
     */
    public void onDestroy() {
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressRunnable);
        this.rateDialog.dismiss();
        super.onDestroy();
    }

    /**
     * The home or up item acts like the back button, and the item is still passed on to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // Pausing the video when the activity leaves the foreground keeps it from playing unseen.
        this.videoView.pause();
    }

    public void onResume() {
        // The ad is loaded only when a network is available. If the first resume is offline,
        // adShown stays false and later resumes try again.
        if (!this.adShown && AdsUtils.isNetworkAvailable(this)) {
            this.adShown = true;

            // The ad is loaded into the ad container inside the native layout, using the "big"
            // size.
            AdsUtils.loadNativeAd(this, (FrameLayout) findViewById(R.id.adContainer), "big", (RelativeLayout) findViewById(R.id.relative_native));
        }
        super.onResume();
    }

    /**
     * Cancels the progress loop, guarded against a null handler or runnable, and fades the
     * play/pause icon in over 500 ms; fillAfter keeps it fully opaque afterwards.
     */
    public void onVideoPause() {
        if (!(this.handler == null || this.progressRunnable == null)) {
            this.handler.removeCallbacks(this.progressRunnable);
        }
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.playPauseImage.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new ShowOnStartListener());
    }

    /**
     * Starts the progress loop and fades the icon out over 500 ms; the attached listener then
     * hides it.
     */
    public void onVideoPlay() {
        scheduleProgressUpdate();
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        this.playPauseImage.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new PlayIconAnimationListener());
    }
}
