package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import videomedia.weddingphotovideo.Ads.StartPage;

/** The home button of a player: StartPage becomes the only screen left in the task. */
public class HomeClickListener implements View.OnClickListener {
    private final Activity activity;

    public HomeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, StartPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
