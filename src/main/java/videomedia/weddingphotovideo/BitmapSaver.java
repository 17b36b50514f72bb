package videomedia.weddingphotovideo;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a PNG in the MyFolder work folder on external storage, which ImageVideoPlay
 * empties when it resumes.
 */
public class BitmapSaver {

	/** Returns the path of the file written, or null when it could not be written. */
	public static String save(Bitmap bitmap) {
		File folder = new File(Environment.getExternalStorageDirectory(), "MyFolder");
		folder.mkdirs();
		File file = new File(folder, "theme_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
