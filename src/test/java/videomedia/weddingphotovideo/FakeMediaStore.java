package videomedia.weddingphotovideo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's MediaStore for tests: every query answers the pictures that a test added, whose
 * files are real JPEGs. Columns: _id, _data, bucket_display_name, date_modified.
 */
public class FakeMediaStore extends ContentProvider {
    private static final List<Object[]> rows = new ArrayList<>();

    /** Registers the provider under the "media" authority, with no picture yet. */
    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes a size x size JPEG of one colour and lists it in the given album. */
    public static File addPicture(File dir, String name, String album, int color, int size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        rows.add(new Object[]{rows.size() + 1, file.getAbsolutePath(), album, 1000 - rows.size()});
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] all = {"_id", "_data", "bucket_display_name", "date_modified"};
        String[] columns = projection == null ? all : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        String id = uri.getLastPathSegment();
        for (Object[] row : rows) {
            if (id != null && id.matches("\\d+") && !id.equals(String.valueOf(row[0]))) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                for (int j = 0; j < all.length; j++) {
                    if (all[j].equals(columns[i])) {
                        values[i] = row[j];
                    }
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** The content Uri of the picture added as number n (from 1). */
    public static Uri uriOf(int n) {
        return Uri.parse("content://media/external/images/media/" + n);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
