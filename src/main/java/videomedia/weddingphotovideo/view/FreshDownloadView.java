package videomedia.weddingphotovideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download view of the export dialog; nothing drives it, so it stays a plain view.
 */
public class FreshDownloadView extends View {

    public FreshDownloadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
