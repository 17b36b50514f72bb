package unnamed;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import videomedia.weddingphotovideo.Ads.StartPage;

/**
 * The answer to the home screen's update check: an update that is already downloaded is offered
 * for install at once; an available one starts the flexible (background) update flow.
 */
public class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    /** Not 2: StartPage finishes on a result for request code 2. */
    public static final int UPDATE_REQUEST_CODE = 17;
    private final StartPage startPage;

    public UpdateInfoListener(StartPage startPage) {
        this.startPage = startPage;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            startPage.showUpdateSnackbar();
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                startPage.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, startPage, UPDATE_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
