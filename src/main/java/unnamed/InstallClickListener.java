package unnamed;

import android.view.View;

import videomedia.weddingphotovideo.Ads.StartPage;

/** The "Install" action of the home screen's update snackbar: installs the downloaded update. */
public class InstallClickListener implements View.OnClickListener {
    private final StartPage startPage;

    public InstallClickListener(StartPage startPage) {
        this.startPage = startPage;
    }

    @Override
    public void onClick(View view) {
        startPage.appUpdateManager.completeUpdate();
    }
}
