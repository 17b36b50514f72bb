package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import videomedia.weddingphotovideo.Weddingadapter.WeddingMyCreationAdapter;

/** Once a video is scanned, offers its media Uri to every app that takes a shared video. */
public class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private final Context context;

    public ShareScanListener(WeddingMyCreationAdapter adapter) {
        this(adapter.context);
    }

    public ShareScanListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, "Share Video"));
    }
}
