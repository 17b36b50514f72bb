package videomedia.weddingphotovideo.Weddingactivity;

import android.view.View;
import android.widget.Toast;

import videomedia.weddingphotovideo.R;
import videomedia.weddingphotovideo.helper.MyApplication;

/**
 * The selection screen's Done button: saves the selection for the video with ImageSaveTask. The
 * video takes at least three pictures, as many as the editors always leave.
 */
public class DoneClickListener implements View.OnClickListener {
    private final WeddingImageSelectionActivity activity;

    public DoneClickListener(WeddingImageSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (MyApplication.selectedImages.size() < 3) {
            Toast.makeText(activity, R.string.select_at_least_three, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.new ImageSaveTask().execute();
    }
}
