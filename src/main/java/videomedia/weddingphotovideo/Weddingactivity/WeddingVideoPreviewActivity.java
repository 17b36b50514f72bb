/*
 * Plays a slideshow preview from frames that create_image_Service adds to
 * MyApplication.videoFrames, keeps a looping MediaPlayer in step with it, and on export starts
 * create_video_Service behind a progress dialog. onCreate starts frame rendering and the
 * PlaybackController loop. Each loop tick calls advanceFrame, which shows the next rendered frame,
 * moves the play seek bar and time labels, and wraps to the start through reset. Results from the
 * image, music and editing screens restart rendering when needed and recompute the seek bar range.
 * State is shared with the rest of the app through MyApplication's static fields and its selected
 * image list, and the seek bar always uses 30 steps per image.
 */
package videomedia.weddingphotovideo.Weddingactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import unnamed.AdCallback;
import unnamed.AnimationAdapter;
import unnamed.AppStorage;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;
import unnamed.RawTrack;
import unnamed.ThemeAdapter;
import unnamed.ThemeList;

import videomedia.weddingphotovideo.Ads.AdsUtils;
import videomedia.weddingphotovideo.ImageVideoPlay;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.model.MusicData;
import videomedia.weddingphotovideo.service.create_image_Service;
import videomedia.weddingphotovideo.service.create_video_Service;
import videomedia.weddingphotovideo.view.CircularFillableLoaders;
import videomedia.weddingphotovideo.view.FreshDownloadView;

/**
 * Preview screen for the slideshow. Frames rendered by create_image_Service are shown in sequence,
 * kept in step with the chosen music, and the video is exported through create_video_Service.
 * WrongConstant is suppressed because raw ints are passed where named constants are expected:
 * orientation 0 of the animation and theme lists' layout managers.
 */
@SuppressLint("WrongConstant")
public class WeddingVideoPreviewActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static so that it outlives a single call to showExportDialog. onDestroy dismisses it if it
     * is still showing, and drops it.
     */
    public static Dialog progressDialog;
    /**
     * Shown when a track is picked or an editing result with request 103 comes back; the delete
     * button hides it again.
     */
    public ImageView addAnotherButton;
    public LinearLayout addMusicLayout;
    public LinearLayout animationLayout;
    public AnimationAdapter animationAdapter;
    public RecyclerView animationList;
    /**
     * Created with the activity on the main thread, so the playback loop runs on the UI thread;
     * showExportDialog removes pending loop ticks from it.
     */
    public Handler handler = new Handler();
    /**
     * Position on the play seek bar in steps of 1/30 of an image: step 45 at 5 seconds per image
     * is 7.5 seconds in. onProgressChanged overwrites it on every progress change of the bar.
     */
    public int frameIndex = 0;
    public float scaleFactor;
    /**
     * The single Runnable that drives the preview; it is posted on handler and reposts itself
     * until paused.
     */
    public PlaybackController playbackTask = new PlaybackController(this);
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, while the user drags the
     * play seek bar.
     */
    public boolean tracking = false;
    /**
     * Points at app.selectedImages after onCreate and after each handled result, so it changes
     * together with that list.
     */
    public ArrayList<ImageData> images;
    /**
     * Copy of the image list taken just before image selection opens, compared with the new
     * selection when request 102 returns.
     */
    public ArrayList<ImageData> previousImages = new ArrayList<>();
    public RequestManager glideManager;
    /**
     * Replaced in onCreate by MyApplication.imageDuration; it scales the shown times, the music
     * seek position and the loop delay of secondsPerImage * 50 ms.
     */
    public float secondsPerImage = (float) 5;
    public SeekBar playSeekBar;
    /**
     * Looping music player rebuilt by prepareMusic; it can stay null when no music could be
     * loaded, so every use checks for null.
     */
    public MediaPlayer player;
    public ImageView deleteButton;
    public TextView songNameText;
    public View playPauseButton;
    public ImageView backButton, doneButton;
    public TextView endTimeText, currentTimeText;
    public MyApplication app;
    public ImageView previewImage;
    /**
     * Set when an ad load starts, so onResume loads an ad at most once per activity instance.
     */
    public boolean adShown = false;

    public ImageView secondaryImage;
    public LinearLayout themeLayout;
    public ThemeAdapter themeAdapter;
    public RecyclerView themeList;
    public DiscreteSeekBar durationSeekBar;
    public TextView progressText;
    public FreshDownloadView downloadView;
    public CircularFillableLoaders loader;
    public View loaderView;
    public ImageView frameImage;
    public ImageView placeholderImage;
    public ImageView animationIcon;
    public ImageView themeIcon;
    public ImageView durationIcon;
    public ImageView musicIcon;
    public ImageView editIcon;
    public EditText editText;

    public LinearLayout durationLayout;
    public LinearLayout musicLayout;
    public LinearLayout editLayout;

    public LinearLayout subAnimationLayout;
    public LinearLayout subThemeLayout;
    public LinearLayout subDurationLayout;
    public LinearLayout subMusicLayout;
    public LinearLayout subEditLayout;

    public TextView animationLabel;
    public TextView themeLabel;
    public TextView durationLabel;
    public TextView musicLabel;
    public TextView editLabel;
    public TextView extraLabel;
    public View animationIndicator;
    public View themeIndicator;
    public View durationIndicator;
    public View musicIndicator;
    public View editIndicator;


    /**
     * Handles returns from the music picker (101), image selection (102) and editing screens (103,
     * 105); each branch that changes the content resets playback, restarts rendering where needed
     * and recomputes the seek bar maximum and end time.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the flag set when image selection was opened, for every result, cancelled ones
        // included.
        this.app.fromPreview = false;
        if (resultCode == RESULT_OK) {
            // Request 101 takes a picked audio file as the new music.
            if (requestCode == 101) {
                MusicData picked = new MusicData();
                picked.track_data = ImageVideoPlay.getPathFromUri(this, data.getData());
                // A track without a file path (another volume, an unknown provider) is not taken.
                if (picked.track_data == null) {
                    return;
                }
                picked.track_displayName = new File(picked.track_data).getName();
                this.app.setMusicData(picked);
                // Marks music as chosen app-wide; onCreate starts PreviewStartThread only while
                // this is false.
                MyApplication.musicSelected = true;
                this.frameIndex = 0;
                if (this.app.musicData.track_displayName != null && !this.app.musicData.track_displayName.isEmpty()) {
                    this.songNameText.setText("");
                    this.songNameText.setText(this.app.musicData.track_displayName);
                }
                this.addAnotherButton.setVisibility(View.VISIBLE);
                this.deleteButton.setVisibility(View.VISIBLE);
                // Builds the looping player for the new track; it is started later by play or
                // advanceFrame, not here.
                prepareMusic();
            } else if (requestCode == 102) {
                boolean changed;
                // The selection counts as changed when images were removed or any image at an old
                // position differs, so a list that only grew keeps its rendered frames. Example:
                // old [a, b] and new [a, b, c] is unchanged; new [a, c] is changed.
                if (previousImages.size() > this.app.selectedImages.size()) {
                    changed = true;
                } else {
                    changed = false;
                    for (int index = 0; index < this.previousImages.size(); index++) {
                        if (!this.previousImages.get(index).imagePath.equals(this.app.selectedImages.get(index).imagePath)) {
                            changed = true;
                            break;
                        }
                    }
                }
                if (changed) {
                    // Raises the shared break flag, stops the image service and resets the preview
                    // before rendering again from scratch.
                    MyApplication.breakImageCreation = true;
                    stopService(new Intent(getApplicationContext(), create_image_Service.class));
                    this.playbackTask.reset();
                    // The restart waits one second after the stop; only then are the flag cleared,
                    // the frame list emptied and the frame limit lifted, so the new run renders
                    // the whole new list.
                    this.playSeekBar.postDelayed(new Runnable() {
                        public void run() {
                            MyApplication.breakImageCreation = false;
                            MyApplication.videoFrames.clear();
                            MyApplication.frameLimit = Integer.MAX_VALUE;
                            Intent intent = new Intent(WeddingVideoPreviewActivity.this.getApplicationContext(), create_image_Service.class);
                            intent.putExtra("selected_theme", WeddingVideoPreviewActivity.this.app.getSelectedTheme(WeddingVideoPreviewActivity.this.getApplicationContext()));
                            WeddingVideoPreviewActivity.this.startService(intent);
                        }
                    }, 1000);
                    // this.images is the app's selection list itself, so its size is already the
                    // new one. Like onCreate, the total leaves out one image duration.
                    int size = (int) (((float) (this.images.size() - 1)) * this.secondsPerImage);
                    this.images = this.app.selectedImages;
                    // 30 seek bar steps per image: 8 images give a maximum of 210 and an end time
                    // of 7 * 5 = 35 s, shown as 00:35.
                    this.playSeekBar.setMax((this.app.selectedImages.size() - 1) * 30);
                    this.endTimeText.setText(String.format("%02d:%02d", size / 60, size % 60));
                    return;
                }
                // Nothing was replaced: if rendering had already finished it is restarted over the
                // current list, while a run still in progress is left alone.
                if (create_image_Service.isImageComplate) {
                    MyApplication.breakImageCreation = false;
                    MyApplication.videoFrames.clear();
                    MyApplication.frameLimit = Integer.MAX_VALUE;
                    Intent intent = new Intent(getApplicationContext(), create_image_Service.class);
                    intent.putExtra("selected_theme", this.app.getSelectedTheme(getApplicationContext()));
                    startService(intent);
                    this.frameIndex = 0;
                    this.playSeekBar.setProgress(0);
                }
                int size = (int) (((float) (this.images.size() - 1)) * this.secondsPerImage);
                this.images = this.app.selectedImages;
                this.playSeekBar.setMax((this.app.selectedImages.size() - 1) * 30);
                this.endTimeText.setText(String.format("%02d:%02d", size / 60, size % 60));
            } else if (requestCode == 103) {
                boolean restartService;
                this.playbackTask.reset();
                // Restart when the previous run finished or no image service is running at all; a
                // run in progress keeps going.
                if (create_image_Service.isImageComplate || !MyApplication.isServiceRunning(this.app, create_image_Service.class)) {
                    restartService = true;
                } else {
                    restartService = false;
                }
                if (restartService) {
                    MyApplication.breakImageCreation = false;
                    MyApplication.videoFrames.clear();
                    MyApplication.frameLimit = Integer.MAX_VALUE;
                    Intent intent = new Intent(getApplicationContext(), create_image_Service.class);
                    intent.putExtra("selected_theme", this.app.getSelectedTheme(getApplicationContext()));
                    startService(intent);
                }
                if (this.app.musicData.track_displayName != null && !this.app.musicData.track_displayName.isEmpty()) {
                    this.songNameText.setText("");
                    this.songNameText.setText(this.app.musicData.track_displayName);
                }
                this.addAnotherButton.setVisibility(View.VISIBLE);
                this.deleteButton.setVisibility(View.VISIBLE);
                this.frameIndex = 0;
                this.playSeekBar.setProgress(0);
                // Here the end time comes straight from app.selectedImages, before images is
                // pointed at it.
                int duration = (int) (((float) (this.app.selectedImages.size() - 1)) * this.secondsPerImage);
                this.images = this.app.selectedImages;
                this.playSeekBar.setMax((this.app.selectedImages.size() - 1) * 30);
                this.endTimeText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            } else if (requestCode == 105) {
                boolean restartService;
                this.playbackTask.reset();
                if (create_image_Service.isImageComplate || !MyApplication.isServiceRunning(getApplicationContext(), create_image_Service.class)) {
                    restartService = true;
                } else {
                    restartService = false;
                }
                if (restartService) {
                    MyApplication.breakImageCreation = false;
                    MyApplication.videoFrames.clear();
                    MyApplication.frameLimit = Integer.MAX_VALUE;
                    Intent intent = new Intent(getApplicationContext(), create_image_Service.class);
                    intent.putExtra("selected_theme", this.app.getSelectedTheme(getApplicationContext()));
                    startService(intent);
                }
                this.frameIndex = 0;
                this.playSeekBar.setProgress(0);
                int duration = (int) (((float) (this.app.selectedImages.size() - 1)) * this.secondsPerImage);
                this.images = this.app.selectedImages;
                this.playSeekBar.setMax((this.app.selectedImages.size() - 1) * 30);
                this.endTimeText.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
        }
    }

    /**
     * Dispatches every click registered in onCreate: top bar actions, music controls, the editing
     * screens, the bottom tabs and the tap on the video.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                return;
            case R.id.icDone:
                showExportDialog();
                return;
            case R.id.ivAddAnother:
                // play starts the music only while this loader is hidden, and advanceFrame only
                // while it is visible, so hiding it changes which of the two starts the player.
                loaderView.setVisibility(View.GONE);
                AdsUtils.showInterstitialAd(this, new AdCallback(this));
                return;
            case R.id.ivDelete:
                // Delete drops the picked track: playback pauses, the label goes back to the
                // prompt, and the theme's bundled track becomes the music again.
                this.playbackTask.pause();
                this.songNameText.setText("");
                this.songNameText.setText(getResources().getString(R.string.tap_to_music));
                this.addAnotherButton.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.GONE);
                // Restore the bundled default track as the current music
                new Thread() {
                    public void run() {
                        RawTrack track = MyApplication.selectedTheme;
                        try {
                            AppStorage.tempDir.mkdirs();
                            // The copy always goes to the same temp.mp3 in AppStorage.tempDir, and
                            // an earlier copy is deleted first.
                            File file = new File(AppStorage.tempDir, "temp.mp3");
                            if (file.exists()) {
                                AppStorage.delete(file);
                            }
                            InputStream in = WeddingVideoPreviewActivity.this.getResources().openRawResource(track.getResId());
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            // Copies the raw resource in 1024-byte chunks until read returns -1 at
                            // end of stream, or 0.
                            while (true) {
                                int read = in.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileOutputStream.close();
                            in.close();
                            // A second player exists only to read the track length; its prepared
                            // listener records the duration, then stops and releases it.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(file.getAbsolutePath());
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            final MusicData musicData = new MusicData();
                            musicData.track_data = file.getAbsolutePath();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    musicData.track_duration = mediaPlayer.getDuration();
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            });
                            // prepare blocks this thread until the file is ready, and the music
                            // data is stored only after it, so a failure here skips setMusicData.
                            mediaPlayer.prepare();
                            musicData.track_Title = "temp";
                            WeddingVideoPreviewActivity.this.app.setMusicData(musicData);
                        } catch (Exception e) {
                        }
                        WeddingVideoPreviewActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                WeddingVideoPreviewActivity.this.prepareMusic();
                            }
                        });
                    }
                }.start();
                return;
            // Opens image selection for request 102.
            case R.id.llAddImage:
                loaderView.setVisibility(View.GONE);
                // Raises the shared break flag before leaving; the 102 result clears it again when
                // it restarts rendering.
                MyApplication.breakImageCreation = true;
                this.app.fromPreview = true;
                // Snapshot of the current list, compared with the new selection when request 102
                // returns.
                this.previousImages.clear();
                this.previousImages.addAll(this.images);
                final Intent intent = new Intent(this, WeddingImageSelectionActivity.class);
                // FLAG_ACTIVITY_BROUGHT_TO_FRONT is a flag that the system normally sets itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("extra_from_preview", true);
                // The selection screen receives the previous image count.
                intent.putExtra("Size", previousImages.size());
                // The screen opens only from the ad callback, after the interstitial step.
                AdsUtils.showInterstitialAd(this, new AdsUtils.InterClick() {
                    @Override
                    public void ClickAds() {
                        startActivityForResult(intent, 102);
                    }
                });

                return;
            case R.id.llAddMusic:
                loaderView.setVisibility(View.GONE);
                AdsUtils.showInterstitialAd(this, new AdCallback(this));
                break;
            case R.id.llAnimation:
                resetTabs();
                this.animationLabel.setTextColor(getResources().getColor(R.color.all_hover_color));
                this.animationIcon.setImageResource(R.drawable.ed_main_animation_select);
                this.themeIcon.setImageResource(R.drawable.ed_main_themes);
                this.durationIcon.setImageResource(R.drawable.ed_main_duration);
                this.musicIcon.setImageResource(R.drawable.ed_main_music);
                this.editIcon.setImageResource(R.drawable.ed_main_edit);
                this.animationIndicator.setVisibility(View.VISIBLE);
                // The tapped tab is highlighted every time, but panels are swapped only when its
                // panel is hidden, so a second tap leaves it open.
                if (this.subAnimationLayout.getVisibility() != View.VISIBLE) {
                    hideSubLayouts();
                    this.subAnimationLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Clip edit, draw, filter, sticker and text all return with request 105, handled in
            // onActivityResult.
            case R.id.llClipEdit:
                AdsUtils.showInterstitialAd(this, new AdsUtils.InterClick() {
                    public void ClickAds() {
                        startActivityForResult(new Intent(WeddingVideoPreviewActivity.this, WeddingClipEditActivity.class), 105);
                    }
                });
                break;
            case R.id.llDraw:
                AdsUtils.showInterstitialAd(this, new AdsUtils.InterClick() {
                    public void ClickAds() {
                        startActivityForResult(new Intent(WeddingVideoPreviewActivity.this, WeddingDrawImageActivity.class), 105);
                    }
                });
                break;
            case R.id.llDuration:
                resetTabs();
                this.durationLabel.setTextColor(getResources().getColor(R.color.all_hover_color));
                this.durationIcon.setImageResource(R.drawable.ed_main_duration_select);
                this.themeIcon.setImageResource(R.drawable.ed_main_themes);
                this.animationIcon.setImageResource(R.drawable.ed_main_animation);
                this.musicIcon.setImageResource(R.drawable.ed_main_music);
                this.editIcon.setImageResource(R.drawable.ed_main_edit);
                this.durationIndicator.setVisibility(View.VISIBLE);
                if (this.subDurationLayout.getVisibility() != View.VISIBLE) {
                    hideSubLayouts();
                    this.subDurationLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.llEdit:
                resetTabs();
                this.editLabel.setTextColor(getResources().getColor(R.color.all_hover_color));
                this.editIcon.setImageResource(R.drawable.ed_main_edit_select);
                this.musicIcon.setImageResource(R.drawable.ed_main_music);
                this.durationIcon.setImageResource(R.drawable.ed_main_duration);
                this.themeIcon.setImageResource(R.drawable.ed_main_themes);
                this.animationIcon.setImageResource(R.drawable.ed_main_animation);
                this.editIndicator.setVisibility(View.VISIBLE);
                if (this.subEditLayout.getVisibility() != View.VISIBLE) {
                    hideSubLayouts();
                    this.subEditLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.llFilter:
                AdsUtils.showInterstitialAd(this, new AdsUtils.InterClick() {
                    public void ClickAds() {
                        startActivityForResult(new Intent(WeddingVideoPreviewActivity.this, WeddingFilterImageActivity.class), 105);
                    }
                });
                return;
            case R.id.llMusic:
                resetTabs();
                this.musicLabel.setTextColor(getResources().getColor(R.color.all_hover_color));
                this.musicIcon.setImageResource(R.drawable.ed_main_music_select);
                this.durationIcon.setImageResource(R.drawable.ed_main_duration);
                this.themeIcon.setImageResource(R.drawable.ed_main_themes);
                this.animationIcon.setImageResource(R.drawable.ed_main_animation);
                this.editIcon.setImageResource(R.drawable.ed_main_edit);
                this.musicIndicator.setVisibility(View.VISIBLE);
                if (this.subMusicLayout.getVisibility() != View.VISIBLE) {
                    hideSubLayouts();
                    this.subMusicLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.llSticker:
                AdsUtils.showInterstitialAd(this, new AdsUtils.InterClick() {
                    public void ClickAds() {
                        startActivityForResult(new Intent(WeddingVideoPreviewActivity.this, WeddingStickerImageActivity.class), 105);
                    }
                });
                return;
            case R.id.llText:
                AdsUtils.showInterstitialAd(this, new AdsUtils.InterClick() {
                    public void ClickAds() {
                        startActivityForResult(new Intent(WeddingVideoPreviewActivity.this, WeddingTextActivity.class), 105);
                    }
                });
                return;
            case R.id.llTheme:
                resetTabs();
                this.themeLabel.setTextColor(getResources().getColor(R.color.all_hover_color));
                this.themeIcon.setImageResource(R.drawable.ed_main_themes_select);
                this.animationIcon.setImageResource(R.drawable.ed_main_animation);
                this.durationIcon.setImageResource(R.drawable.ed_main_duration);
                this.musicIcon.setImageResource(R.drawable.ed_main_music);
                this.editIcon.setImageResource(R.drawable.ed_main_edit);
                this.themeIndicator.setVisibility(View.VISIBLE);
                if (this.subThemeLayout.getVisibility() != View.VISIBLE) {
                    hideSubLayouts();
                    this.subThemeLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // Tapping the video toggles playbackTask between playing and paused.
            case R.id.video_clicker:
                if (this.playbackTask.paused) {
                    this.playbackTask.play();
                    return;
                } else {
                    this.playbackTask.pause();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Starts rendering first, then binds the views, sets the seek bar range and end time from the
     * selected images, fills the animation and theme lists and starts the playback loop. The tab
     * icon views are looked up last, and onClick's tab cases use them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        this.app = MyApplication.instance;
        // Frames from an earlier run are dropped before the service starts adding new ones.
        MyApplication.videoFrames.clear();
        MyApplication.breakImageCreation = false;
        Intent intent = new Intent(getApplicationContext(), create_image_Service.class);
        intent.putExtra("selected_theme", this.app.getSelectedTheme(getApplicationContext()));
        startService(intent);
        // Keeps the screen on while the preview plays and the export runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.backButton = (ImageView) findViewById(R.id.icBack);
        this.doneButton = (ImageView) findViewById(R.id.icDone);
        this.loaderView = findViewById(R.id.flLoader);
        this.previewImage = (ImageView) findViewById(R.id.previewImageView1);
        this.frameImage = (ImageView) findViewById(R.id.ivFrame);
        this.playSeekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        this.endTimeText = (TextView) findViewById(R.id.tvEndTime);
        this.currentTimeText = (TextView) findViewById(R.id.tvTime);
        this.playPauseButton = findViewById(R.id.ivPlayPause);
        this.animationList = (RecyclerView) findViewById(R.id.rvAnimation);
        this.themeList = (RecyclerView) findViewById(R.id.rvTheme);
        this.durationSeekBar = (DiscreteSeekBar) findViewById(R.id.durSeekBar);
        this.animationLayout = (LinearLayout) findViewById(R.id.llAnimation);
        this.themeLayout = (LinearLayout) findViewById(R.id.llTheme);
        this.durationLayout = (LinearLayout) findViewById(R.id.llDuration);
        this.musicLayout = (LinearLayout) findViewById(R.id.llMusic);
        this.editLayout = (LinearLayout) findViewById(R.id.llEdit);
        this.subAnimationLayout = (LinearLayout) findViewById(R.id.llSubAnimation);
        this.subThemeLayout = (LinearLayout) findViewById(R.id.llSubTheme);
        this.subDurationLayout = (LinearLayout) findViewById(R.id.llSubDuration);
        this.subMusicLayout = (LinearLayout) findViewById(R.id.llSubMusic);
        this.subEditLayout = (LinearLayout) findViewById(R.id.llSubEdit);
        this.animationLabel = (TextView) findViewById(R.id.textAnim);
        this.themeLabel = (TextView) findViewById(R.id.textTheme);
        this.durationLabel = (TextView) findViewById(R.id.textDur);
        this.musicLabel = (TextView) findViewById(R.id.textMusic);
        this.editLabel = (TextView) findViewById(R.id.textEdit);
        this.animationIndicator = findViewById(R.id.viewAnim1);
        this.themeIndicator = findViewById(R.id.viewTheme1);
        this.durationIndicator = findViewById(R.id.viewDur1);
        this.musicIndicator = findViewById(R.id.viewMusic1);
        this.editIndicator = findViewById(R.id.viewEdit1);
        this.addMusicLayout = (LinearLayout) findViewById(R.id.llAddMusic);
        this.songNameText = (TextView) findViewById(R.id.txtSongName);
        this.addAnotherButton = (ImageView) findViewById(R.id.ivAddAnother);
        this.deleteButton = (ImageView) findViewById(R.id.ivDelete);
        findViewById(R.id.llClipEdit).setOnClickListener(this);
        findViewById(R.id.llFilter).setOnClickListener(this);
        findViewById(R.id.llSticker).setOnClickListener(this);
        findViewById(R.id.llDraw).setOnClickListener(this);
        findViewById(R.id.llText).setOnClickListener(this);
        findViewById(R.id.llAddImage).setOnClickListener(this);
        // The animation tab starts selected with its panel open.
        resetTabs();
        this.animationLabel.setTextColor(getResources().getColor(R.color.all_hover_color));
        this.animationIndicator.setVisibility(View.VISIBLE);
        hideSubLayouts();
        this.subAnimationLayout.setVisibility(View.VISIBLE);
        this.secondsPerImage = MyApplication.imageDuration;
        this.glideManager = Glide.with(this);
        this.app = MyApplication.instance;
        this.images = this.app.selectedImages;
        // 30 steps per image, and the end time counts one image less: 4 images at 5 s give a
        // maximum of 90 and 00:15.
        this.playSeekBar.setMax((this.images.size() - 1) * 30);
        int size = (int) (((float) (this.images.size() - 1)) * this.secondsPerImage);
        this.endTimeText.setText(String.format("%02d:%02d", size / 60, size % 60));
        this.animationAdapter = new AnimationAdapter(this);
        // Single-row horizontal grids for the animation and theme pickers.
        this.animationList.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        this.animationList.setItemAnimator(new DefaultItemAnimator());
        this.animationList.setAdapter(this.animationAdapter);
        this.themeAdapter = new ThemeAdapter(this);
        this.themeList.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, 0, false);
        this.themeList.setItemAnimator(new DefaultItemAnimator());
        this.themeList.setLayoutManager(gridLayoutManager);
        this.themeList.setItemAnimator(new DefaultItemAnimator());
        this.themeList.setAdapter(this.themeAdapter);
        // Runs only when no music has been chosen yet.
        if (!MyApplication.musicSelected) {
            new PreviewStartThread(this).start();
        }
        // Starts the loop right away; nothing shows until the service has rendered frames, because
        // advanceFrame skips ticks while the bar is not behind the rendered count.
        this.playbackTask.play();
        // The duration slider starts at the whole-second part of secondsPerImage;
        // DurationChangeListener handles its changes.
        this.durationSeekBar.setProgress((int) this.secondsPerImage);
        this.durationSeekBar.setOnProgressChangeListener(new DurationChangeListener(this));
        this.backButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        this.playSeekBar.setOnSeekBarChangeListener(this);
        this.addMusicLayout.setOnClickListener(this);
        this.addAnotherButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.animationLayout.setOnClickListener(this);
        this.themeLayout.setOnClickListener(this);
        this.durationLayout.setOnClickListener(this);
        this.musicLayout.setOnClickListener(this);
        this.editLayout.setOnClickListener(this);
        for (int i = 0; i < this.images.size(); i++) {
            String imagePath = this.images.get(i).imagePath;
        }
        ArrayList<String> themeNames = ThemeList.names;
        this.animationIcon = (ImageView) findViewById(R.id.anim_img);
        this.themeIcon = (ImageView) findViewById(R.id.theme_img);
        this.durationIcon = (ImageView) findViewById(R.id.duration_img);
        this.musicIcon = (ImageView) findViewById(R.id.music_img);
        this.editIcon = (ImageView) findViewById(R.id.edit_img);
    }

    /**
     * Called for user drags and for the setProgress calls in advanceFrame and reset, so frameIndex
     * always follows the bar; only during a drag does it also show a frame and move the music.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.frameIndex = progress;
        if (this.tracking) {
            // A drag cannot pass the secondary progress, which advanceFrame sets to the number of
            // frames rendered so far.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            advanceFrame();
            if (this.player != null) {
                // The music position is frameIndex / 30 images times secondsPerImage in
                // milliseconds, wrapped by the track length: step 45 at 5 s per image is 7500 ms,
                // which on a 6000 ms track becomes 1500 ms.
                try {
                    // Keep the music position in step with the frame position
                    int seekPosition = (int) ((((float) this.frameIndex) / 30.0f) * this.secondsPerImage * 1000.0f) % this.player.getDuration();
                    try {
                        this.player.seekTo(seekPosition);
                    } catch (ArithmeticException e) {
                    }
                } catch (Exception e) {
                    // Any failure while seeking is printed and the drag goes on.
                    e.printStackTrace();
                }
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.tracking = true;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.tracking = false;
    }

    /**
     * Advances the preview by one seek bar step and shows the matching rendered frame; called by
     * the loop and during drags, and synchronized on the activity so those calls do not
     * interleave.
     */
    public final synchronized void advanceFrame() {
        try {
            // At or past the last step the preview wraps: reset pauses and rewinds music and bar,
            // so the loop stops until play is called again.
            if (this.frameIndex >= this.playSeekBar.getMax()) {
                this.frameIndex = 0;
                this.playbackTask.reset();
            } else {
                // The loader hides once playback has moved past step 0, and the music starts with
                // it.
                if (this.frameIndex > 0 && this.loaderView.getVisibility() == View.VISIBLE) {
                    this.loaderView.setVisibility(View.GONE);
                    if (this.player != null && !this.player.isPlaying()) {
                        this.player.start();
                    }
                }
                // The secondary progress marks how far rendering has got: the count of frames in
                // MyApplication.videoFrames.
                this.playSeekBar.setSecondaryProgress(MyApplication.videoFrames.size());
                // A frame is shown only when the bar is behind the rendered count; otherwise the
                // tick passes and waits for more frames. With no frames both values are 0, so the
                // modulo below never divides by zero.
                if (this.playSeekBar.getProgress() < this.playSeekBar.getSecondaryProgress()) {
                    // Keeps the index inside the rendered list: with 40 frames, index 45 maps to
                    // frame 5.
                    this.frameIndex %= MyApplication.videoFrames.size();
                    // Load the current frame as a bitmap into the preview image
                    this.glideManager.load(MyApplication.videoFrames.get(this.frameIndex)).asBitmap()
                            .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                            .into(new SimpleTarget() {
                        // The load uses a MediaStoreSignature built from the current time, so
                        // every load of a frame file gets a new cache key; the bitmap goes to the
                        // preview when ready.
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation animation) {
                            previewImage.setImageBitmap((Bitmap) resource);
                        }
                    });
                    // Moves to the next step; outside a drag the bar follows, which calls
                    // onProgressChanged and sets frameIndex to the same value.
                    this.frameIndex++;
                    if (!this.tracking) {
                        this.playSeekBar.setProgress(this.frameIndex);
                    }
                    // Elapsed time in whole seconds: step 45 at 5 s per image is 7.5 s, shown as
                    // 00:07.
                    int current = (int) ((((float) this.frameIndex) / 30.0f) * this.secondsPerImage);
                    this.currentTimeText.setText(String.format("%02d:%02d", current / 60, current % 60));
                    // The end time is all images minus one image: 10 images at 5 s give 50 - 5 =
                    // 45, shown as 00:45.
                    int end = (int) (((int) (((float) this.images.size()) * this.secondsPerImage)) - this.secondsPerImage);
                    this.endTimeText.setText(String.format("%02d:%02d", end / 60, end % 60));
                }
            }
        } catch (Exception e) {
            // A failed step only recreates the Glide request manager; the loop keeps running.
            this.glideManager = Glide.with(this);
        }
    }

    /**
     * Builds a looping player for app.musicData, releasing the previous one. When musicData is
     * null or the player cannot be created, the previous player is kept.
     */
    public final void prepareMusic() {
        MediaPlayer created;

        MusicData musicData = this.app.musicData;
        if (musicData != null) {
            created = MediaPlayer.create(this, Uri.parse(musicData.track_data));
        } else {
            created = null;
        }
        if (created != null) {
            // The old player is released only once a new one exists.
            if (this.player != null) {
                this.player.release();
            }
            this.player = created;
            // Looping lets the track repeat when the slideshow runs longer than the music.
            this.player.setLooping(true);
            try {
                if (this.player != null) {
                    this.player.prepare();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the music and the preview, starts create_video_Service, and shows a full-screen
     * progress dialog that back and outside taps cannot close; only its Cancel button does.
     */
    @SuppressLint("ResourceType")
    public final void showExportDialog() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.stop();
        }
        // Removes the pending loop tick, so no more frames are shown; paused keeps its value.
        this.handler.removeCallbacks(this.playbackTask);
        startService(new Intent(this, create_video_Service.class));
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog);
        // The dialog's download view, loader and progress label are kept in fields of the
        // activity.
        this.downloadView = (FreshDownloadView) progressDialog.findViewById(R.id.freshDownloadView1);
        this.loader = (CircularFillableLoaders) progressDialog.findViewById(R.id.circularProgress);
        this.loader.setWaveColor(getResources().getColor(R.color.blue));
        this.progressText = (TextView) progressDialog.findViewById(R.id.tvProgress);
        progressDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Sets the shared cancel flag before stopping the service and closing the dialog.
                MyApplication.videoCancelled = true;
                WeddingVideoPreviewActivity.this.stopService(new Intent(WeddingVideoPreviewActivity.this.getApplicationContext(), create_video_Service.class));
                WeddingVideoPreviewActivity.progressDialog.dismiss();
            }
        });
        final ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) progressDialog.findViewById(R.id.shimmer_view_container);
        shimmerFrameLayout.startShimmerAnimation();
        progressDialog.show();

    }


    /**
     * Runnable behind the preview loop: each run advances one step and, while not paused, reposts
     * itself after secondsPerImage * 50 ms, so at 5 s per image a step comes every 250 ms.
     */
    public class PlaybackController implements Runnable {
        /**
         * Checked after each step; once true, the next run does not repost.
         */
        public boolean paused = false;
        public final WeddingVideoPreviewActivity activity;

        public PlaybackController(WeddingVideoPreviewActivity weddingVideoPreviewActivity) {
            this.activity = weddingVideoPreviewActivity;
        }

        public void run() {
            this.activity.advanceFrame();
            if (!this.paused) {
                this.activity.handler.postDelayed(this.activity.playbackTask, Math.round(this.activity.secondsPerImage * 50.0f));
            }
        }

        /**
         * Pauses the music and fades the play/pause icon in over 500 ms; a tick already queued
         * still runs once and then stops.
         */
        public void pause() {
            this.paused = true;
            if (this.activity.player != null && this.activity.player.isPlaying()) {
                this.activity.player.pause();
            }
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            this.activity.playPauseButton.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    PlaybackController.this.activity.playPauseButton.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Clears paused, queues the first tick and fades the icon out over 500 ms.
         */
        public void play() {
            this.paused = false;
            // While the loader is visible the music is left for advanceFrame to start with the
            // first shown frame.
            if (this.activity.loaderView.getVisibility() != View.VISIBLE && this.activity.player != null && !this.activity.player.isPlaying()) {
                this.activity.player.start();
            }
            this.activity.handler.postDelayed(this.activity.playbackTask, Math.round(this.activity.secondsPerImage * 50.0f));
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    PlaybackController.this.activity.playPauseButton.setVisibility(View.INVISIBLE);
                }

                public void onAnimationStart(Animation animation) {
                    PlaybackController.this.activity.playPauseButton.setVisibility(View.VISIBLE);
                }
            });
            this.activity.playPauseButton.startAnimation(alphaAnimation);
        }

        /**
         * Rewinds to the start: pauses, sets step 0, stops the player and rebuilds it through
         * prepareMusic, since a stopped MediaPlayer must be prepared again before it can play.
         */
        public void reset() {
            pause();
            this.activity.frameIndex = 0;
            if (this.activity.player != null) {
                this.activity.player.stop();
            }
            this.activity.prepareMusic();
            // Moving the bar to 0 also sets frameIndex through onProgressChanged.
            this.activity.playSeekBar.setProgress(this.activity.frameIndex);
        }
    }

    public void onStop() {
        super.onStop();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
            }
        }
        MyApplication.isServiceRunning(this, create_video_Service.class);
    }

    /**
     * Hides all five tab panels before a tab click shows one.
     */
    public final void hideSubLayouts() {
        this.subAnimationLayout.setVisibility(View.GONE);
        this.subThemeLayout.setVisibility(View.GONE);
        this.subDurationLayout.setVisibility(View.GONE);
        this.subMusicLayout.setVisibility(View.GONE);
        this.subEditLayout.setVisibility(View.GONE);
    }

    /**
     * Sets all five tab labels to the unselected color and hides their indicators before one tab
     * is highlighted.
     */
    public final void resetTabs() {
        this.animationLabel.setTextColor(getResources().getColor(R.color.shimmer_color));
        this.themeLabel.setTextColor(getResources().getColor(R.color.shimmer_color));
        this.durationLabel.setTextColor(getResources().getColor(R.color.shimmer_color));
        this.musicLabel.setTextColor(getResources().getColor(R.color.shimmer_color));
        this.editLabel.setTextColor(getResources().getColor(R.color.shimmer_color));
        this.animationIndicator.setVisibility(View.GONE);
        this.themeIndicator.setVisibility(View.GONE);
        this.durationIndicator.setVisibility(View.GONE);
        this.musicIndicator.setVisibility(View.GONE);
        this.editIndicator.setVisibility(View.GONE);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Uses the selection menu without its clear item.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home goes back and the done item exports, as the done button does.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_done:
                showExportDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The static dialog belongs to this activity's window, so it is dismissed if it is still
     * showing when the activity goes away, and dropped with the music player.
     */
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // The music player is released together with the activity.
        if (this.player != null) {
            this.player.release();
        }
    }

    /**
     * Leaving the screen pauses the loop and the music.
     */
    public void onPause() {
        super.onPause();
        this.playbackTask.pause();
    }

    public void onResume() {
        // Loads an ad once per activity instance and only with a network: an empty banner unit id
        // puts a native ad in adContainer, otherwise a banner goes into contentccc, and the other
        // container is hidden.
        if (!this.adShown && AdsUtils.isNetworkAvailable(this)) {
            if (AdsUtils.bannerAdUnitId.equals("")) {
                findViewById(R.id.adContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.contentccc).setVisibility(View.GONE);
                adShown = true;
                AdsUtils.loadNativeAd(this, (FrameLayout) findViewById(R.id.adContainer), "small", (RelativeLayout) findViewById(R.id.relative_banner));
            } else {
                findViewById(R.id.adContainer).setVisibility(View.GONE);
                findViewById(R.id.contentccc).setVisibility(View.VISIBLE);
                adShown = true;
                AdsUtils.loadBannerAd(this, (ViewGroup) findViewById(R.id.contentccc), (RelativeLayout) findViewById(R.id.relative_banner));
            }
        }

        if (progressDialog == null || progressDialog.isShowing()) {
            this.app.getClass();
        }
        super.onResume();
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }
}
