/*
 * Lets the user preview the photos picked in AlbumNew.selectedPaths as a slideshow, with an
 * optional theme overlay, a chosen music track and a per-slide time, and then renders that
 * slideshow to an MP4 with ffmpeg commands. onCreate decodes each picked image, scaled to 640x640,
 * into the static slideBitmaps array, and the repeat callbacks of slideAnimation step the preview
 * image and seek bar while a MediaPlayer plays the track. Done starts EncodeImagesTask, which
 * overlays themeBitmap on every slide, writes numbered JPEGs and calls createImageSequence to turn
 * them into a video. When a track is set, MergeAudioTask then runs createVideo to mux it into the
 * final file. Both paths finish by adding the output to the media store and opening
 * Last_VideoView. The steps share durationSeconds, audioPath, themeBitmap and progressDialog, and
 * Done must create the dialog before either task uses it.
 */
package videomedia.weddingphotovideo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import videomedia.weddingphotovideo.view.HorizontalListView;
import videoplayer.Last_VideoView;

/**
 * Listens for interstitial ad events so that an ad requested on Done can be shown once it has
 * loaded.
 */
public class ImageVideoPlay extends androidx.appcompat.app.AppCompatActivity implements
		InterstitialAdListener {

	/**
	 * Copy of currentSlide taken after each preview step.
	 */
	int savedSlideIndex = 0;
	/**
	 * Overlay drawn on every slide when encoding; it stays null until a theme is tapped, and
	 * encodeBitmaps then falls back to the transparent drawable.
	 */
	Bitmap themeBitmap;
	/**
	 * Set from BitmapSaver.save each time applyTheme runs; it is static, so it outlives this
	 * activity instance.
	 */
	public static String themeImagePath;
	/**
	 * One 640x640 bitmap per picked path, in the same order; the preview and the encoder both read
	 * from this array.
	 */
	static Bitmap[] slideBitmaps;
	ImageView frameImage, originalImage, musicImage, slideImage, themesImage,
			playImage, stopImage, doneImage, backImage;
	RelativeLayout musicLayout, groupLayout, gridLayout,mainLayout;
	int slideCount = 0;
	/**
	 * Used only for its start, repeat and end callbacks, which step the slides and drive the
	 * music.
	 */
	PausableTranslateAnimation slideAnimation;
	SeekBar seekBar;
	Button musicButton, durationButton1, durationButton2, durationButton3,
			durationButton4, durationButton5;
	/**
	 * Stays null until a track is picked, so any non-null player implies audioPath is set, and
	 * each replacement reloads from audioPath.
	 */
	MediaPlayer player;
	Uri selectedUri;
	private HorizontalListView gridView;
	File videoFolder, ddVideo;
	/**
	 * tempFolder is made on Done and emptied at the end of createVideo; bitmapFolder holds the
	 * numbered JPEG frames.
	 */
	File tempFolder, bitmapFolder;
	/**
	 * Null means no music: the video is then written straight to outputVideo and no merge step
	 * runs.
	 */
	String audioPath = null;
	/**
	 * The image loader builds the silent or final video from frames, and the video loader muxes in
	 * the audio.
	 */
	LoadJNI ffmpegImageLoader, ffmpegVideoLoader;
	/**
	 * Both names share one timestamp; tempVideo holds the audio-less clip in the test folder until
	 * the merge step deletes it.
	 */
	File tempVideo, outputVideo;
	/**
	 * Built in the Done handler, so both tasks depend on Done having run first.
	 */
	ProgressDialog progressDialog;
	String durationLabels[] = { "1  Seconds", "2  Seconds", "3  Seconds",
			"4  Seconds", "6  Seconds", "8  Seconds" };
	private InterstitialAd interstitialAd;

	/**
	 * Index of the next slide that the repeat callback shows; it counts down from slideCount - 1
	 * to -1.
	 */
	int currentSlide;
	Handler handler;

	/**
	 * Seconds per slide, kept as an integer string because it is parsed with Integer.parseInt and
	 * also placed into the ffmpeg rate "1/" + value.
	 */
	String durationSeconds = "2";
	private int progressValue = 0;
	int selectedTheme = 0;
	File testFolder;

	/**
	 * Gives a copy that has bitmap1's size and config, with bitmap2 drawn unscaled over it from
	 * the top-left corner; parts of bitmap2 past bitmap1's edges are cut off.
	 */
	private Bitmap overlayBitmaps(Bitmap bitmap1, Bitmap bitmap2) {

		Bitmap bmOverlay = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);

		canvas.drawBitmap(bitmap1, new Matrix(), null);
		canvas.drawBitmap(bitmap2, new Matrix(), null);
		return bmOverlay;
	}

	/**
	 * Runs off the main thread to write the frames and run ffmpeg, then picks the next step on the
	 * main thread.
	 */
	class EncodeImagesTask extends
			AsyncTask<String, String, Void> {

		InputStream inputStream = null;
		String statusText = "";

		/**
		 * Writes one JPEG per slide and then builds the video from them, so every frame file
		 * exists before ffmpeg reads the sequence.
		 */
		protected Void encodeBitmaps(String... arg) {
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			String root = Environment.getExternalStorageDirectory().toString();
			bitmapFolder = new File(root + "/VideoEditor_Bitmap");
			if (!bitmapFolder.exists())
				bitmapFolder.mkdir();
			
			// A theme set by applyTheme is already 640x640; this fallback is drawn at whatever
			// size it decodes to.
			if(themeBitmap == null)
			themeBitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.trans);

			for (int i = 0; i < slideBitmaps.length; i++) {
				Bitmap bit = overlayBitmaps(slideBitmaps[i], themeBitmap);
				// The overlay keeps the slide's size, so for slides scaled in onCreate this step
				// keeps 640x640 and only guarantees that every frame has the same size.
				bit = Bitmap.createScaledBitmap(bit, 640, 640, false);
				// Names run image0.jpg, image1.jpg and so on with no gap, which matches the
				// image%d pattern in createImageSequence; a file that fails to write is skipped
				// silently.
				File fileName = new File(bitmapFolder, "image" + i + ".jpg");
				try {
					FileOutputStream fos = new FileOutputStream(fileName);
					bit.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
					fos.close();

				} catch (Exception e) {
				}
			}

			createImageSequence();

			return null;
		}

		/**
		 * With music, hands off to MergeAudioTask, which does the registering and navigation
		 * itself; without music the ffmpeg output is already the final file.
		 */
		protected void onEncodingDone(Void result) {
			if (audioPath != null) {
				MergeAudioTask mergeAudioTask = new MergeAudioTask();
				mergeAudioTask.execute("bc");
			} else {
				progressDialog.dismiss();
				// Adds the file path and its modification time to the external video table so
				// gallery apps can list the new video.
				ContentValues values = new ContentValues(3);
				values.put(Video.Media.DATA, outputVideo.getPath());
				values.put(Video.Media.DATE_TAKEN,
						outputVideo.lastModified());
				getApplication().getContentResolver().insert(
						Video.Media.EXTERNAL_CONTENT_URI, values);
				getApplication()
						.getContentResolver()
						.notifyChange(
								Uri.parse("file://" + outputVideo.getPath()),
								null);

				// With no audio, ffmpeg wrote to outputVideo, so this only removes a temp clip if
				// one exists.
				if (tempVideo.exists()) {
					tempVideo.delete();
				}
				// Last_VideoView takes the path of the video to open from the "file_dir" extra.
				ImageVideoFolder.videoOpened = true;
				Intent intent = new Intent(ImageVideoPlay.this,
						Last_VideoView.class);
				intent.putExtra("file_dir", outputVideo.toString());
				startActivity(intent);
			}
		}

		/**
		 * Only sets the message; the dialog is already showing because the Done handler called
		 * show.
		 */
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getResources().getString(R.string.loading1));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(
				String... params) {
			return encodeBitmaps(params);
		}

		@Override
		protected void onPostExecute(
				Void result) {
			onEncodingDone(result);
		}

	}

	/**
	 * Second stage, used only when audioPath is set, which muxes the picked track into the silent
	 * clip from tempVideo.
	 */
	class MergeAudioTask extends AsyncTask<String, String, Void> {

		InputStream inputStream = null;
		String statusText = "";

		protected Void createVideoInBackground(String... args) {
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			createVideo();
			return null;
		}

		/**
		 * Removes the silent clip after the merge, then opens the result the same way
		 * onEncodingDone does.
		 */
		protected void onVideoCreated(Void result) {
			if (tempVideo.exists()) {
				tempVideo.delete();
			}
			progressDialog.dismiss();
			ImageVideoFolder.videoOpened = true;
			Intent intent = new Intent(ImageVideoPlay.this,
					Last_VideoView.class);
			intent.putExtra("file_dir", outputVideo.toString());
			startActivity(intent);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage(getResources().getString(R.string.loading2));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			// The dialog is already showing from Done, so this mainly swaps its message for the
			// audio stage.
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(
				String... params) {
			return createVideoInBackground(params);
		}

		@Override
		protected void onPostExecute(
				Void result) {
			onVideoCreated(result);

		}

	}

	/**
	 * Decides, from the audio length, whether to trim the output, runs the mux command, empties
	 * tempFolder and registers the result with the media store; any Throwable is printed and the
	 * remaining steps are skipped.
	 */
	protected void createVideo() {
		MediaPlayer mp = MediaPlayer
				.create(ImageVideoPlay.this, Uri.parse(audioPath));
		// A file that the media framework cannot open gives no player: its length counts as 0,
		// so the whole slideshow is kept.
		int duration = mp != null ? mp.getDuration() : 0;
		if (mp != null)
			mp.release();

		// Compare the slideshow length with the audio length
		int numberOfImages = AlbumNew.selectedPaths.length;
		// This is the same per-slide time that was used to build tempVideo, so the product below
		// matches the clip's length.
		int timeForEachImage = Integer.parseInt(durationSeconds);

		try {
			String workFolder = getApplicationContext().getFilesDir()
					.getAbsolutePath();

			// the audio duration is in milliseconds, the slide time in seconds
			if ((numberOfImages * timeForEachImage * 1000) >= duration) {
				// Takes the video stream from the silent clip (input 0) and the audio from the
				// track (input 1); with no -shortest, the whole slideshow is kept and the sound
				// simply stops early when the track is shorter, for example a 12000 ms track under
				// 5 slides × 4 s = 20000 ms.
				String[] complexCommand = { "ffmpeg", "-y", "-i",
						tempVideo.toString(), "-i", audioPath, "-strict",
						"experimental", "-map", "0:v", "-map", "1:a", "-r",
						"30", "-b", "15496k", "-vcodec", "mpeg4", "-ab",
						"48000", "-ac", "2", "-ar", "22050",
						outputVideo.toString() };
				ffmpegVideoLoader.run(complexCommand, workFolder,
						getApplicationContext());

			} else {

				// The track is longer than the slideshow, for example 30000 ms against 20000 ms,
				// so -shortest ends the output when the video stream ends instead of running on
				// with sound over no new frames.
				String[] complexCommand = { "ffmpeg", "-y", "-i",
						tempVideo.toString(), "-i", audioPath, "-strict",
						"experimental", "-map", "0:v", "-map", "1:a", "-r",
						"30", "-b", "15496k", "-vcodec", "mpeg4", "-ab",
						"48000", "-ac", "2", "-ar", "22050", "-shortest",
						outputVideo.toString() };
				ffmpegVideoLoader.run(complexCommand, workFolder,
						getApplicationContext());

			}

			// Empties the folder made on Done one level deep and then removes it; a subfolder
			// inside would keep it from being deleted.
			File filesDir = tempFolder;
			// delete files inside the directory
			if (filesDir.isDirectory()) {
				String[] children = filesDir.list();
				for (String child : children) {
					new File(filesDir, child).delete();
				}
			}
			// delete the folder
			filesDir.delete();
			progressDialog.dismiss();
			// Same registration as the no-audio path in onEncodingDone, so gallery apps can see
			// the merged video.
			ContentValues values = new ContentValues(3);
			values.put(Video.Media.DATA, outputVideo.getPath());
			values.put(Video.Media.DATE_TAKEN,
					outputVideo.lastModified());
			getApplication().getContentResolver().insert(
					Video.Media.EXTERNAL_CONTENT_URI, values);
			getApplication()
					.getContentResolver()
					.notifyChange(
							Uri.parse("file://" + outputVideo.getPath()), null);

		}

		catch (Throwable e) {
			e.printStackTrace();

		}

	}

	/**
	 * Sets up tempVideo, outputVideo and ddVideo under timestamped names and runs ffmpeg once over
	 * the numbered frames in bitmapFolder.
	 */
	public void createImageSequence() {
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			videoFolder = new File(root + "/Wedding_Photo_video_Sunvale");
			if (!videoFolder.exists())
				videoFolder.mkdirs();
			testFolder = new File(root + "/Imagetovideotestnew");
			if (!testFolder.exists()) {
				testFolder.mkdirs();
			}
			String format11 = "yyyyMMdd_HHmmss";
			SimpleDateFormat sdf1 = new SimpleDateFormat(format11);
			String dateString1 = sdf1.format(new Date());
			// The yyyyMMdd_HHmmss stamp has one-second resolution, so two runs within the same
			// second get the same name and -y overwrites the earlier file.
			String fileName = "Wedding_" + dateString1 + ".mp4";
			String finalFileName = "Wedding_" + dateString1 + ".mp4";
			tempVideo = new File(testFolder, fileName);
			outputVideo = new File(videoFolder, finalFileName);
			String dd = "DD_" + dateString1 + ".mp4";
			ddVideo = new File(videoFolder, dd);

			// Placed before -i, this sets the input frame rate, so "1/4" reads one image every 4
			// seconds and each slide lasts durationSeconds in the clip.
			String extractFrameRate = "1/" + durationSeconds;

			try {
				String workFolder = getApplicationContext().getFilesDir()
						.getAbsolutePath();

				// With music the frames go to the temp clip for the later merge; without music
				// they go straight to the final output file.
				if (audioPath != null) {
					String[] complexCommand = com.netcompss.ffmpeg4android.GeneralUtils.utilConvertToComplex(
							"ffmpeg -y -r " + extractFrameRate + " -i "
									+ bitmapFolder.toString()
									+ "/image%d.jpg -preset ultrafast "
									+ tempVideo.toString());
					ffmpegImageLoader.run(complexCommand, workFolder, this);

				} else {

					String[] complexCommand = com.netcompss.ffmpeg4android.GeneralUtils.utilConvertToComplex(
							"ffmpeg -y -r " + extractFrameRate + " -i "
									+ bitmapFolder.toString()
									+ "/image%d.jpg -preset ultrafast "
									+ outputVideo.toString());
					ffmpegImageLoader.run(complexCommand, workFolder, this);

				}

				return;
			}

			catch (Throwable e) {
				e.printStackTrace();
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagevideoplay);

		// The banner is added only when a network is active; otherwise its container is hidden.
		if (isNetworkAvailable()) {

			com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(
					this);
			adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			adView.setAdUnitId(AppConstants.bannerAdUnitId);

			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adView);
			relativeLayout.addView(adView);

			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		} else {
			findViewById(R.id.adView).setVisibility(View.GONE);
		}

		handler = new Handler();
		mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		groupLayout = (RelativeLayout) findViewById(R.id.rlGroup);
		gridLayout = (RelativeLayout) findViewById(R.id.layGird);
		musicLayout = (RelativeLayout) findViewById(R.id.rlMusic);
		originalImage = (ImageView) findViewById(R.id.imageori);
		backImage = (ImageView) findViewById(R.id.imgBack);
		playImage = (ImageView) findViewById(R.id.imgPlay);
		musicImage = (ImageView) findViewById(R.id.imgMusic);
		stopImage = (ImageView) findViewById(R.id.imgStop);
		doneImage = (ImageView) findViewById(R.id.imgDone);
		slideImage = (ImageView) findViewById(R.id.imgSlide);
		themesImage = (ImageView) findViewById(R.id.imgThemes);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		musicButton = (Button) findViewById(R.id.btnMusic);
		durationButton1 = (Button) findViewById(R.id.rdButton1);
		durationButton2 = (Button) findViewById(R.id.rdButton2);
		durationButton3 = (Button) findViewById(R.id.rdButton3);
		durationButton4 = (Button) findViewById(R.id.rdButton4);
		durationButton5 = (Button) findViewById(R.id.rdButton5);

		// The five buttons set durationSeconds to 2, 4, 6, 8 and 10 in turn; each one highlights
		// itself and resets the other four to the app color.
		durationButton1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				durationButton1.setBackgroundColor(Color
						.parseColor("#ff00bfff"));
				durationButton2
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton3
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton4
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton5
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));

				durationSeconds = "2";
				System.out.println("Dana" + durationSeconds);

			}
		});

		durationButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				durationButton1
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton2.setBackgroundColor(Color
						.parseColor("#ff00bfff"));
				durationButton3
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton4
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton5
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationSeconds = "4";
				System.out.println("Dana" + durationSeconds);

			}
		});

		durationButton3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				durationButton1
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton2
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton3.setBackgroundColor(Color
						.parseColor("#ff00bfff"));
				durationButton4
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton5
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));

				durationSeconds = "6";
				System.out.println("Dana" + durationSeconds);

			}
		});

		durationButton4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				durationButton1
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton2
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton3
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton4.setBackgroundColor(Color
						.parseColor("#ff00bfff"));
				durationButton5
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));

				durationSeconds = "8";
				System.out.println("Dana" + durationSeconds);

			}
		});

		durationButton5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				durationButton1
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton2
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton3
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton4
						.setBackgroundColor(getResources().getColor(
								R.color.appcolor));
				durationButton5.setBackgroundColor(Color
						.parseColor("#ff00bfff"));

				durationSeconds = "10";
				System.out.println("Dana" + durationSeconds);

			}
		});
		// Returning true consumes every touch, so the user cannot drag the bar and only the
		// slideshow callbacks move it.
		seekBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		frameImage = (ImageView) findViewById(R.id.imgFrame);
		gridView = (HorizontalListView) findViewById(R.id.gridview);

		File sdDir = new File(Environment.getExternalStorageDirectory()
				.getPath(), "VideoEditor_Bitmap");

		// Removes frames left by an earlier run, so that a run with fewer slides does not pick up
		// leftover image files that continue the image%d sequence.
		if (sdDir.exists()) {
			String path = "/sdcard/VideoEditor_Bitmap/";
			deleteFolder(path);
		}
		
		File sdDir2 = new File(Environment.getExternalStorageDirectory()
				.getPath(), "video_test");

		if (sdDir2.exists()) {
			String path = "/sdcard/video_test/";
			deleteFolder(path);
		}

		// Each theme icon tapped in this list calls applyTheme with its position.
		gridView.setAdapter(new ThemeAdapter(getApplicationContext(),
				AppConstants.themeIcons));

		ffmpegImageLoader = new LoadJNI();
		ffmpegVideoLoader = new LoadJNI();
		slideCount = AlbumNew.selectedPaths.length;
		slideBitmaps = new Bitmap[slideCount];

		// Decodes each image at full size, then stretches it to 640x640 without keeping the aspect
		// ratio, so every frame has the same size for ffmpeg.
		for (int i = 0; i <= slideCount - 1; i++) {
			File file = new File(AlbumNew.selectedPaths[i]);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			slideBitmaps[i] = BitmapFactory.decodeFile(
					file.getAbsolutePath(), options);
			slideBitmaps[i] = Bitmap.createScaledBitmap(slideBitmaps[i], 640,
					640, false);
		}

		// Reading index 0 needs at least one picked path; this first slide is what shows before
		// Play is pressed.
		originalImage.setImageBitmap(slideBitmaps[0]);

		// All four offsets passed are zero.
		slideAnimation = new PausableTranslateAnimation(0.0F, -0.0F,

		0.0F, 0.0F);

		// The max equals the number of slides, which the last repeat step reaches.
		seekBar.setMax(AlbumNew.selectedPaths.length);

		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		playImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopImage.setVisibility(View.VISIBLE);
				mainLayout.startAnimation(slideAnimation);
				// With 5 slides, the start is followed by 4 repeats, and each repeat shows the
				// next slide.
				currentSlide = slideCount - 1;
				slideAnimation.setRepeatCount(currentSlide);
			}
		});

		// The three tab icons each show one panel (themes, durations or music) and swap the icon
		// backgrounds to mark which one is active.
		themesImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				themesImage.setBackgroundResource(R.drawable.theme1);
				musicImage.setBackgroundResource(R.drawable.music);
				slideImage.setBackgroundResource(R.drawable.duration);
				groupLayout.setVisibility(View.INVISIBLE);
				musicLayout.setVisibility(View.INVISIBLE);
				gridLayout.setVisibility(View.VISIBLE);
			}
		});

		// Requests an interstitial, stops any running preview, then shows the dialog and starts
		// the encode task that leads to the finished video.
		doneImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkAvailable()) {
					interstitialAd = new InterstitialAd(ImageVideoPlay.this,
							AppConstants.interstitialAdUnitId);
					interstitialAd.setAdListener(ImageVideoPlay.this);
					interstitialAd.loadAd();

					// The load has only just been requested, so the ad is usually shown later from
					// onAdLoaded.
					if (interstitialAd != null
							&& interstitialAd.isAdLoaded()) {
						interstitialAd.show();

					}
				}
				if (slideAnimation.hasStarted()) {

					playImage.setVisibility(View.VISIBLE);
					stopImage.setVisibility(View.GONE);
					mainLayout.clearAnimation();
					if (player != null && player.isPlaying()) {
						player.stop();
						player.release();
						player = new MediaPlayer();
						try {

							player.setDataSource(audioPath);
							player.prepare();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				String root = Environment.getExternalStorageDirectory()
						.toString();
				tempFolder = new File(root + "/VideoEditor_test");
				if (!tempFolder.exists())
					tempFolder.mkdir();
				// Must be created before the task starts, because both tasks call methods on
				// progressDialog without checking for null.
				progressDialog = new ProgressDialog(ImageVideoPlay.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				progressDialog.setMessage(getResources().getString(R.string.loading));
				progressDialog.show();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				
				
				String params = "abc";
				EncodeImagesTask encodeImagesTask = new EncodeImagesTask();
				encodeImagesTask.execute(params);

			}
		});

		slideImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				themesImage.setBackgroundResource(R.drawable.theme);
				musicImage.setBackgroundResource(R.drawable.music);
				slideImage.setBackgroundResource(R.drawable.duration1);

				gridLayout.setVisibility(View.INVISIBLE);
				musicLayout.setVisibility(View.INVISIBLE);
				groupLayout.setVisibility(View.VISIBLE);

			}
		});

		musicImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				themesImage.setBackgroundResource(R.drawable.theme);
				musicImage.setBackgroundResource(R.drawable.music1);
				slideImage.setBackgroundResource(R.drawable.duration);

				musicLayout.setVisibility(View.VISIBLE);
				gridLayout.setVisibility(View.INVISIBLE);
				groupLayout.setVisibility(View.INVISIBLE);

			}
		});

		// Opens a picker for audio from external storage; the chosen track arrives in
		// onActivityResult under request code 200.
		musicButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_PICK,
						Audio.Media.EXTERNAL_CONTENT_URI);
				Intent in = Intent.createChooser(intent, "Audio");

				startActivityForResult(in, 200);

				if (slideAnimation.hasStarted()) {

					playImage.setVisibility(View.VISIBLE);
					stopImage.setVisibility(View.GONE);
					mainLayout.clearAnimation();
					if (player != null && player.isPlaying()) {
						player.stop();
						player.release();
						player = new MediaPlayer();
						try {

							player.setDataSource(audioPath);
							player.prepare();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					playImage.setVisibility(View.VISIBLE);
					stopImage.setVisibility(View.GONE);
				}

			}
		});

		// Stops the preview and music; since a stopped MediaPlayer cannot simply be started again,
		// it is replaced with a fresh, prepared one on the same track.
		stopImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playImage.setVisibility(View.VISIBLE);
				stopImage.setVisibility(View.GONE);
				mainLayout.clearAnimation();
				if (player != null && player.isPlaying()) {
					player.stop();
					player.release();
					player = new MediaPlayer();
					try {

						player.setDataSource(audioPath);
						player.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				playImage.setVisibility(View.VISIBLE);
				stopImage.setVisibility(View.GONE);

			}
		});

		// The start callback plays the music and sets the slide time, each repeat moves to the
		// next slide and the seek bar, and the end callback resets the controls and the music.
		slideAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				if (player != null)
					player.start();

				// The per-slide time is read here, when the animation starts, so a duration tapped
				// during playback does not change the current run.
				slideAnimation.setDuration(Integer.parseInt(durationSeconds) * 1000);
				playImage.setVisibility(View.GONE);
				stopImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

				// With 5 slides, the first repeat shows index 4 and the next ones show 3, 2, 1 and
				// 0; after index 0 currentSlide is -1, and the next repeat clears the animation.
				if (currentSlide >= 0) {
					originalImage.setImageBitmap(slideBitmaps[currentSlide]);
					System.out.println("animation repaet " + currentSlide);

					// This reduces to length - currentSlide: with 5 slides, index 4 gives 1 and
					// index 0 gives 5, the bar's max.
					progressValue = (AlbumNew.selectedPaths.length - 1)
							- (currentSlide - 1);
					seekBar.setProgress(progressValue);
					System.out.println("dd==" + progressValue);
					mainLayout.startAnimation(animation);
					currentSlide--;
					System.out.println("animation repeat 2 " + currentSlide);
					System.out.println("dd== 2 " + progressValue);
					savedSlideIndex = currentSlide;
				} else {

					mainLayout.clearAnimation();
				}

			}

			// Shows Play again, returns the bar to 0 and replaces a still-playing player, so the
			// next Play starts the track from the beginning.
			@Override
			public void onAnimationEnd(Animation animation) {
				playImage.setVisibility(View.VISIBLE);
				stopImage.setVisibility(View.GONE);

				seekBar.setProgress(0);
				if (player != null && player.isPlaying()) {
					player.stop();
					player.release();

					player = new MediaPlayer();
					try {

						player.setDataSource(audioPath);
						player.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * True when the active network is connected or connecting; it gates both the banner and the
	 * interstitial request.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Handles only code 200 from the music picker; any other result is ignored, and so are results
	 * other than RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 200:
				selectedUri = data.getData();
				// A track without a file path (another volume, an unknown provider) is not taken:
				// the music chosen before stays.
				String pickedPath = getPathFromUri(getApplicationContext(), selectedUri);
				if (pickedPath == null)
					break;
				audioPath = pickedPath;
				File audioFile = new File(audioPath);
				musicButton.setText(audioFile.getName());
				// A new, prepared player lets the next Play start the chosen track from
				// onAnimationStart; the one it replaces is released.
				if (player != null)
					player.release();
				player = new MediaPlayer();
				try {

					player.setDataSource(audioPath);
					player.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Turns a picked URI into a file path: it handles three document-provider authorities, plain
	 * content URIs through the _data column, and file URIs through their path; anything else
	 * returns null.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getPathFromUri(final Context context, final Uri uri) {
		final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		String[] split = null;
		if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
			if (isExternalStorageDocument(uri)) {
				String documentId = DocumentsContract.getDocumentId(uri);
				// An id like "primary:Music/a.mp3" becomes the external storage root +
				// "/Music/a.mp3"; any other volume name falls through to null.
				pathParts = documentId.split(":");
				if ("primary".equalsIgnoreCase(pathParts[0])) {
					return Environment.getExternalStorageDirectory() + "/"
							+ pathParts[1];
				}
			} else if (isDownloadsDocument(uri)) {
				// Only a numeric downloads id names a row there; any other id (such as "raw:..."
				// or "msf:...") returns null.
				String id = DocumentsContract.getDocumentId(uri);
				if (!TextUtils.isDigitsOnly(id))
					return null;
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"),
						Long.parseLong(id));
				return getDataColumn(context, contentUri, null,
						null);
			} else if (isMediaDocument(uri)) {
				String documentId = DocumentsContract.getDocumentId(uri);
				// An id like "audio:42" queries the audio table with _id=42. A type other than
				// image, video or audio leaves contentUri null.
				split = documentId.split(":");
				String type = split[0];
				Uri contentUri = null;
				if ("image".equals(type)) {
					contentUri = Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = Audio.Media.EXTERNAL_CONTENT_URI;
				}

				String selection = "_id=?";
				String[] selectionArgs = new String[] { split[1] };
				return getDataColumn(context, contentUri, selection,
						selectionArgs);
			}
		} else {
			// For the authority matched by isGooglePhotosUri, the last path segment is returned as
			// it is, without a query.
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				return isGooglePhotosUri(uri) ? uri.getLastPathSegment()
						: getDataColumn(context, uri, null,
								null);
			}

			if ("file".equalsIgnoreCase(uri.getScheme())) {
				return uri.getPath();
			}
		}

		return null;
	}

	/**
	 * Asks for the _data column and returns it from the first row; it returns null when there is
	 * no cursor or no row, and the finally block closes the cursor even on the early return.
	 */
	public static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = "_data";
		String[] projection = new String[] { column };

		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(columnIndex);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return null;
	}

	/**
	 * Sets the preview frame and themeBitmap for the tapped theme, then writes it out both as
	 * Theme_video/theme.png and through BitmapSaver.
	 */
	private void applyTheme(int pos) {

		String root = Environment.getExternalStorageDirectory().toString();
		String directory = root + "/Theme_video";
		File folder = new File(directory);
		if (!folder.exists()) {
			folder.mkdir();
		}

		// Position 0 is the plain transparent overlay; other positions take the drawable at the
		// same index of AppConstants.themeIcons.
		if (pos == 0) {
			frameImage.setImageResource(R.drawable.trans);
			themeBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.trans);
		} else {
			frameImage.setImageResource(AppConstants.themeIcons[pos]);
			themeBitmap = BitmapFactory.decodeResource(getResources(),
					AppConstants.themeIcons[pos]);
		}

		// Scaling to 640x640 matches the slides, so the overlay covers each whole frame.
		themeBitmap = Bitmap.createScaledBitmap(themeBitmap, 640, 640,
				false);

		// save the theme bitmap to storage
		Bitmap bit = themeBitmap;

		// PNG is lossless, so the 90 quality value has no effect; a failed write is ignored, and
		// themeImagePath is still set below.
		File fileName = new File(folder, "theme.png");
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			bit.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();

		} catch (Exception e) {
		}

		themeImagePath = BitmapSaver.save(bit);
	}

	/**
	 * Static scratch array written by the external-storage branch of getPathFromUri, so concurrent
	 * calls would share it.
	 */
	static String[] pathParts;

	/**
	 * Backs the horizontal theme list: one icon per entry, and a tap on an icon applies that
	 * theme.
	 */
	class ThemeAdapter extends BaseAdapter {
		Context context;
		public Integer[] themeIcons;
		private LayoutInflater inflater;
		int columns = 1;

		public ThemeAdapter(Context context, Integer[] themeIcons) {
			this.context = context;
			this.themeIcons = themeIcons;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return themeIcons.length;
		}

		public Object getItem(int position) {
			return themeIcons[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row when one is given; the click listener captures this row's
		 * position, so a recycled row gets a new listener for its new position.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			if (vi == null)
				vi = inflater.inflate(R.layout.list_item, null);
			try {
				ImageView imageView = (ImageView) vi
						.findViewById(R.id.imgThemes);

				imageView.setImageResource(AppConstants.themeIcons[position]);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The position doubles as the theme index used in applyTheme.
						selectedTheme = position;
						applyTheme(position);
						
					}
				});

			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}

			notifyDataSetChanged();
			return vi;

		}
	}

	/**
	 * The helpers below test only the URI authority against the fixed provider names used in
	 * getPathFromUri.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri
				.getAuthority());
	}

	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri
				.getAuthority());
	}

	/**
	 * Runs a shell rm -r as a separate process and does not wait for it, so the folder may still
	 * exist when this returns; an exec failure is ignored.
	 */
	public static void deleteFolder(String folderPath) {

		File myFile = new File(folderPath);
		if (myFile.exists()) {
			String deleteCmd = "rm -r " + folderPath;
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(deleteCmd);
			} catch (IOException e) {
			}

		}
	}

	/**
	 * Deletes children first, because File.delete fails on a directory that is not empty.
	 */
	void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		fileOrDirectory.delete();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {

	}

	/**
	 * Shows the interstitial once its asynchronous load from the Done handler finishes.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();

		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}
	
	/**
	 * Stops the track before closing; releasing it is left to onDestroy.
	 */
	@Override
	public void onBackPressed() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		finish();
		
	}

	/**
	 * Releases the player and the interstitial so neither keeps resources after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (player != null && player.isPlaying()) {
			player.stop();

		}
		if (player != null)
			player.release();
		if (interstitialAd != null) {

			interstitialAd.destroy();
		}

	}

	/**
	 * Pauses, rather than stops, so the track keeps its position.
	 */
	@Override
	public void onPause() {
		if (player != null && player.isPlaying())
			player.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Clears MyFolder on every return to this screen, children first via deleteRecursive.
		File sdDir = new File(Environment.getExternalStorageDirectory()
				.getPath(), "MyFolder");

		if (sdDir.exists()) {
			deleteRecursive(sdDir); // delete files and subdirectories
		}


		// In both branches a track that is still playing is stopped and replaced by a freshly
		// prepared player on audioPath, so the next Play starts it from the beginning.
		if (player != null) {
			if (slideAnimation.hasEnded()) {
				if (player != null && player.isPlaying()) {
					player.stop();

					player = new MediaPlayer();
					try {

						player.setDataSource(audioPath);
						player.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} else {
				if (player != null && player.isPlaying()) {
					player.stop();

					player = new MediaPlayer();
					try {

						player.setDataSource(audioPath);
						player.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}

	}
	
}
