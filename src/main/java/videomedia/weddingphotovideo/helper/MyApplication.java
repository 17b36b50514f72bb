package videomedia.weddingphotovideo.helper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.RawTrack;
import videomedia.weddingphotovideo.model.ImageData;
import videomedia.weddingphotovideo.model.MusicData;

/**
 * The app singleton. It holds the state that the screens and services share: the picture
 * selection, the device's albums, the rendered frames and the chosen theme and music.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    /** The user's pictures, in the order of the video. */
    public static ArrayList<ImageData> selectedImages = new ArrayList<>();
    /** How many times each picture path is in the selection. */
    public static HashMap<String, Integer> imageEntries = new HashMap<>();
    /** The pictures of the album that is open. */
    public static ArrayList<ImageData> tempImages = new ArrayList<>();
    /** Album name to its pictures, newest first; null until loadMedia runs. */
    public static LinkedHashMap<String, ArrayList<ImageData>> albumCache;

    /** Paths of the rendered frames, in order; appended by create_image_Service's worker. */
    public static List<String> videoFrames = Collections.synchronizedList(new ArrayList<String>());
    public static int frameLimit = Integer.MAX_VALUE;
    public static volatile boolean breakImageCreation = false;
    public static volatile boolean videoCancelled = false;
    /** Seconds that each picture stays on screen. */
    public static float imageDuration = 2.0f;

    public static RawTrack selectedTheme = RawTrack.Shine;
    public static boolean musicSelected = false;
    public static boolean isVideoCreated = false;
    public static boolean isEditMode = false;
    public static boolean statusFlag = false;

    public boolean fromPreview = false;
    public MusicData musicData;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public String getSelectedTheme(Context context) {
        return selectedTheme.name();
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
        Integer count = imageEntries.get(imageData.imagePath);
        imageEntries.put(imageData.imagePath, count == null ? 1 : count + 1);
    }

    public void removeImage(int index) {
        ImageData removed = selectedImages.remove(index);
        Integer count = imageEntries.get(removed.imagePath);
        if (count != null && count > 1) {
            imageEntries.put(removed.imagePath, count - 1);
        } else {
            imageEntries.remove(removed.imagePath);
        }
    }

    /** Forgets the open album and the selection counts. */
    public void resetState() {
        setSelectedFolder(null);
        imageEntries.clear();
    }

    /** Opens an album: tempImages becomes its pictures (none for null). */
    public void setSelectedFolder(String folder) {
        tempImages.clear();
        if (folder != null && albumCache != null && albumCache.containsKey(folder)) {
            tempImages.addAll(albumCache.get(folder));
        }
    }

    /** Scans the device's pictures into albumCache, grouped by album, newest first. */
    public void loadMedia() {
        LinkedHashMap<String, ArrayList<ImageData>> albums = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int albumColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                ImageData imageData = new ImageData();
                imageData.imagePath = cursor.getString(dataColumn);
                String album = cursor.getString(albumColumn);
                if (!albums.containsKey(album)) {
                    albums.put(album, new ArrayList<ImageData>());
                }
                albums.get(album).add(imageData);
            }
            cursor.close();
        }
        albumCache = albums;
    }
}
