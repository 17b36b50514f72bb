/*
 * Drives the saved-videos screen under Robolectric. It creates two empty mp4 files in the folder
 * the screen lists, opens the activity and checks that the grid shows both. It then taps the first
 * cell's play, share and delete controls, checking the intent each one starts and the files left
 * on disk. The MediaScanner shadow replaces MediaScannerConnection.scanFile so its callback fires
 * at once with a file Uri, and the share assertion expects exactly that Uri. Delete is tried
 * twice: Cancel must keep the file and the count, and OK must remove both.
 */
package videomedia.weddingphotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import videoplayer.Last_VideoView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageVideoFolderTest.MediaScanner.class)
public class ImageVideoFolderTest {
    /**
     * The folder sits under Robolectric's external storage directory, and the test both fills it
     * and reads it back.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Wedding_Photo_video_Riseup");

    @Test
    public void listsPlaysSharesAndDeletesAfterConfirmation() throws Exception {
        folder.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            // Empty files are enough here, because the test only checks names, counts and whether
            // each file exists.
            new FileOutputStream(new File(folder, name)).close();
        }
        ImageVideoFolder activity = Robolectric.buildActivity(ImageVideoFolder.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        // The test builds the first cell through the adapter and reads its label, so it does not
        // assume which of the two files sorts first.
        View cell = grid.getAdapter().getView(0, null, grid);
        String name = ((TextView) cell.findViewById(R.id.textslide)).getText().toString();
        File first = new File(folder, name);
        assertTrue(first.exists());

        cell.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Last_VideoView.class.getName(), play.getComponent().getClassName());
        assertEquals(first.getPath(), play.getStringExtra("file_dir"));
        // videoOpened is a static flag, so the check reads class state rather than the instance.
        assertTrue(ImageVideoFolder.videoOpened);

        cell.findViewById(R.id.imgShare).performClick();
        // The share tap goes through the scanner shadow before anything starts, so the looper is
        // idled to run any work it posted.
        ShadowLooper.idleMainLooper();
        // The next started activity is a chooser, and the real send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(first), share.getParcelableExtra(Intent.EXTRA_STREAM));

        cell.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.deleted), shadowOf(dialog).getMessage());
        // Cancel is pressed first, to show that the dialog alone deletes nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(first.exists());
        assertEquals(2, grid.getAdapter().getCount());
        // The same cell view is reused for the second delete, so it must still be wired after the
        // cancelled dialog.
        cell.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    /** Plays Android's media scanner, which Robolectric's never answers: it hands back the file's Uri. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, OnScanCompletedListener callback) {
            // Only the first path is answered, and the callback runs synchronously on the caller's
            // thread.
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }
}
