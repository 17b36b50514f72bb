/*
 * Starts the system picker over the external image store; the chosen picture comes back to the
 * selection screen's activity result under request code 114, so that code must match there.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import videomedia.weddingphotovideo.Weddingactivity.WeddingImageSelectionActivity;

/** Opens the system's picture picker for request 114, whose result the screen appends. */
public class GalleryClickListener implements View.OnClickListener {
    private final WeddingImageSelectionActivity activity;

    public GalleryClickListener(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 114);
    }
}
