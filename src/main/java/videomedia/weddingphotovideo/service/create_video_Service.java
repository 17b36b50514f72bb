/*
 * Turns the frames rendered by create_image_Service into an MP4 on a worker thread started by
 * onStartCommand. The worker first polls until the frames are complete, then builds an ffmpeg
 * command line and runs it through LoadJNI, which blocks until encoding ends. Progress reaches the
 * preview's export dialog only through publishProgress, posted to the main-thread handler: the
 * first half comes from the frame count, the second from the frame counts in the encoder log. The
 * cancel flag, checked after each stage, decides whether the output is kept and the play screen
 * opened.
 */
package videomedia.weddingphotovideo.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppStorage;
import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.Weddingactivity.WeddingVideoPlayActivity;
import videomedia.weddingphotovideo.Weddingactivity.WeddingVideoPreviewActivity;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.MusicData;
import videomedia.weddingphotovideo.view.CircularFillableLoaders;

/**
 * Exports the video: waits until create_image_Service has rendered the frames, encodes them with
 * the music, cut to the video's length, into an MP4 in the app folder with ffmpeg, shows the
 * progress in the preview's export dialog and opens the result screen. The export dialog's cancel
 * (MyApplication.videoCancelled, then stopService) stops it and leaves no file.
 */
public class create_video_Service extends Service {
    /**
     * Matches the running frame counts in the encoder log; the last match is the most recent
     * count.
     */
    private static final Pattern ENCODED = Pattern.compile("frame=\\s*(\\d+)");
    /**
     * Dialog updates, the play screen start and stopSelf all run on the main thread through this
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Thread worker;
    /**
     * Written by the worker and read by the main-thread progress runnable, hence volatile.
     */
    private volatile boolean encoding;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Reset on each start, so a cancel from an earlier export does not stop this one.
        MyApplication.videoCancelled = false;
        worker = new Thread() {
            public void run() {
                createVideo(startId);
            }
        };
        worker.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (worker != null) {
            // Interrupting ends the wait loop, because sleep throws and createVideo returns.
            worker.interrupt();
        }
    }

    private void createVideo(final int startId) {
        // Half the progress is the frames, half their encoding
        int total = Math.max(1, (MyApplication.selectedImages.size() - 1) * 30);
        try {
            while (!create_image_Service.isImageComplate) {
                publishProgress(MyApplication.videoFrames.size() * 50f / total);
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            return;
        }
        // A cancel during the wait returns before ffmpeg is started.
        if (MyApplication.videoCancelled) {
            return;
        }
        // Frames are counted once here, after rendering is complete. This count caps the encoded
        // frames and sets the second half of the progress.
        final int frames = MyApplication.videoFrames.size();
        String pattern = new File(create_image_Service.FRAME_FOLDER, create_image_Service.FRAME_NAME).getAbsolutePath();
        AppStorage.appDirectory.mkdirs();
        final File output = new File(AppStorage.appDirectory, "Wedding_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        // 30 frames last one picture's duration
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y",
                "-framerate", String.format(Locale.US, "%.4f", 30f / MyApplication.imageDuration), "-i", pattern));
        MusicData musicData = MyApplication.instance.musicData;
        // Without music, the command has only the frame input, and the video is silent.
        if (musicData != null && musicData.track_data != null) {
            // The music repeats as long as the video lasts, and ends with it
            command.addAll(Arrays.asList("-stream_loop", "-1", "-i", musicData.track_data,
                    "-map", "0:v", "-map", "1:a", "-c:a", "aac", "-b:a", "128k"));
        }
        // The length is frames * imageDuration / 30: 120 frames at 2 seconds a picture give -t
        // 8.000.
        command.addAll(Arrays.asList("-frames:v", String.valueOf(frames),
                "-t", String.format(Locale.US, "%.3f", frames * MyApplication.imageDuration / 30f),
                "-c:v", "mpeg4", "-q:v", "3", "-pix_fmt", "yuv420p", output.getAbsolutePath()));
        final File log = new File(getFilesDir(), "vk.log");
        // Deleted first so that frame counts from an earlier export are not read as this one's
        // progress.
        log.delete();
        Runnable encodeProgress = new Runnable() {
            public void run() {
                int encoded = 0;
                try {
                    Matcher matcher = ENCODED.matcher(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
                    while (matcher.find()) {
                        encoded = Integer.parseInt(matcher.group(1));
                    }
                } catch (Exception e) {
                }
                // Once encoding is false, the runnable neither publishes nor reschedules itself.
                // For example, 60 of 120 frames shows 50 + 60 * 50 / 120 = 75 %.
                if (encoding) {
                    publishProgress(50f + encoded * 50f / Math.max(1, frames));
                    handler.postDelayed(this, 300);
                }
            }
        };
        encoding = true;
        handler.post(encodeProgress);
        // Blocks this worker thread until ffmpeg returns.
        new LoadJNI().run(command.toArray(new String[0]), getFilesDir().getAbsolutePath(), getApplicationContext());
        encoding = false;
        if (MyApplication.videoCancelled) {
            // A cancelled export leaves no partial file behind.
            output.delete();
            return;
        }
        // A missing or empty file counts as failure: the dialog still closes and the service
        // stops, but no play screen opens.
        final boolean created = output.length() > 0;
        if (created) {
            // Scanning makes the new video visible to other apps that use the media store.
            MediaScannerConnection.scanFile(this, new String[]{output.getAbsolutePath()}, null, null);
            MyApplication.isVideoCreated = true;
        }
        handler.post(new Runnable() {
            public void run() {
                Dialog dialog = WeddingVideoPreviewActivity.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (created) {
                    Intent intent = new Intent(create_video_Service.this, WeddingVideoPlayActivity.class);
                    intent.putExtra("android.intent.extra.TEXT", output.getAbsolutePath());
                    // Needed because the activity is started from a service, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // Stopping by startId leaves the service running if a newer start arrived.
                stopSelf(startId);
            }
        });
    }

    private void publishProgress(final float percent) {
        handler.post(new Runnable() {
            public void run() {
                Dialog dialog = WeddingVideoPreviewActivity.progressDialog;
                // Progress is dropped when the preview has no dialog showing.
                if (dialog != null && dialog.isShowing()) {
                    ((CircularFillableLoaders) dialog.findViewById(R.id.circularProgress)).setProgress(percent);
                    ((TextView) dialog.findViewById(R.id.tvProgress)).setText(Math.round(percent) + " %");
                }
            }
        });
    }
}
