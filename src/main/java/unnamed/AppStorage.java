package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's folder on external storage (exported videos and the hidden work folders) and small
 * file and time helpers.
 */
public class AppStorage {
    public static File appDirectory = new File(Environment.getExternalStorageDirectory(), "Wedding_Photo_Video");
    public static File tempDir = new File(appDirectory, ".Temp");

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
