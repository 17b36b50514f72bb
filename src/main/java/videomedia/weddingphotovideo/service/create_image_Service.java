package videomedia.weddingphotovideo.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppStorage;
import unnamed.RawTrack;
import videomedia.weddingphotovideo.helper.MyApplication;
import videomedia.weddingphotovideo.model.ImageData;

/**
 * Renders the frames of the slideshow on a worker thread: 30 for each step between two consecutive
 * pictures of MyApplication.selectedImages, with the chosen transition and the theme's frame on top.
 * Each frame is a JPEG whose path is appended, in order, to MyApplication.videoFrames, where the
 * preview shows it and create_video_Service encodes it.
 */
public class create_image_Service extends Service {
    /** The frames' folder and file names, numbered from 0 in their order. */
    public static final File FRAME_FOLDER = new File(AppStorage.tempDir, "frames");
    public static final String FRAME_NAME = "frame_%05d.jpg";
    /** The frames are at most this wide; the height follows the first picture. */
    private static final int MAX_WIDTH = 480;
    /** True once the last pass has ended, done or stopped by MyApplication.breakImageCreation. */
    public static volatile boolean isImageComplate = false;
    /** The transition of the Animation tab, by its place in R.array.preview_transitions. */
    public static int transition = 0;
    private static volatile int pass = 0;
    private static Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        isImageComplate = false;
        final int thisPass = ++pass;
        final Thread previous = worker;
        final RawTrack theme = RawTrack.valueOf(intent.getStringExtra("selected_theme"));
        final ArrayList<ImageData> images = new ArrayList<>(MyApplication.selectedImages);
        worker = new Thread() {
            public void run() {
                try {
                    // One pass at a time: the one before ends at its next frame, as it is no
                    // longer the current pass, and what it added is taken away.
                    if (previous != null) {
                        previous.join();
                    }
                    MyApplication.videoFrames.clear();
                    createFrames(thisPass, theme, images);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (thisPass == pass) {
                    isImageComplate = true;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            stopSelf(startId);
                        }
                    });
                }
            }
        };
        worker.start();
        return START_NOT_STICKY;
    }

    private void createFrames(int thisPass, RawTrack theme, ArrayList<ImageData> images) throws IOException {
        if (images.size() < 2) {
            return;
        }
        FRAME_FOLDER.mkdirs();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(images.get(0).imagePath, bounds);
        // Even sizes, as the video encoder needs them
        int width = Math.min(bounds.outWidth, MAX_WIDTH) & ~1;
        int height = Math.max(2, Math.round((float) bounds.outHeight * width / bounds.outWidth) & ~1);
        Bitmap themeFrame = BitmapFactory.decodeResource(getResources(), theme.getFrameId());
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int effect = transition;
        int count = 0;
        Bitmap from = fit(images.get(0).imagePath, width, height);
        for (int i = 1; i < images.size(); i++) {
            Bitmap to = fit(images.get(i).imagePath, width, height);
            for (int k = 0; k < 30; k++) {
                if (MyApplication.breakImageCreation || thisPass != pass || count >= MyApplication.frameLimit) {
                    return;
                }
                // The first half of a step holds the picture, the second half goes over to the
                // next one, which the step's last frame shows whole.
                float progress = k < 15 ? 0f : (k - 14) / 15f;
                drawTransition(canvas, paint, effect, from, to, progress);
                canvas.drawBitmap(themeFrame, null, new RectF(0, 0, width, height), paint);
                File file = new File(FRAME_FOLDER, String.format(Locale.US, FRAME_NAME, count));
                FileOutputStream out = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                synchronized (MyApplication.videoFrames) {
                    if (thisPass != pass) {
                        return;
                    }
                    MyApplication.videoFrames.add(file.getAbsolutePath());
                }
                count++;
            }
            from = to;
        }
    }

    /** The picture scaled to fit in the middle of a black width x height frame. */
    private static Bitmap fit(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        Bitmap picture = BitmapFactory.decodeFile(path, options);
        Bitmap fitted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fitted);
        canvas.drawColor(Color.BLACK);
        float scale = Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight());
        float w = picture.getWidth() * scale;
        float h = picture.getHeight() * scale;
        canvas.drawBitmap(picture, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        picture.recycle();
        return fitted;
    }

    /** progress 0 shows from, 1 shows to. */
    private static void drawTransition(Canvas canvas, Paint paint, int effect, Bitmap from, Bitmap to, float progress) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        switch (effect) {
            case 1:
                // Slide: the next picture pushes this one out to the left
                canvas.drawBitmap(from, -progress * width, 0, paint);
                canvas.drawBitmap(to, (1 - progress) * width, 0, paint);
                break;
            case 2:
                // Zoom: the next picture grows from the middle
                canvas.drawBitmap(from, 0, 0, paint);
                float dx = width * (1 - progress) / 2;
                float dy = height * (1 - progress) / 2;
                canvas.drawBitmap(to, null, new RectF(dx, dy, width - dx, height - dy), paint);
                break;
            case 3:
                // Wipe: the next picture is uncovered from the left
                canvas.drawBitmap(from, 0, 0, paint);
                canvas.save();
                canvas.clipRect(0, 0, progress * width, height);
                canvas.drawBitmap(to, 0, 0, paint);
                canvas.restore();
                break;
            default:
                // Fade
                canvas.drawBitmap(from, 0, 0, paint);
                paint.setAlpha(Math.round(progress * 255));
                canvas.drawBitmap(to, 0, 0, paint);
                paint.setAlpha(255);
        }
    }
}
