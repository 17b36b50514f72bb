package unnamed;

import android.app.Activity;
import android.view.View;

/** The back arrow of a screen: the same as the Back key. */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
