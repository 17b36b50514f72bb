package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

/**
 * The first-run permission check of the home screen. The caller asks for PERMISSIONS when
 * shouldRequest says so, and then writes "marshmallow_permission_check" false, so the question
 * comes only once.
 */
public class MarshmallowPermission {
    public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public Context context;
    public SharedPreferences preferences;

    public MarshmallowPermission(Activity activity) {
        this.context = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** True from Android 6 on, while the check has not been made and a permission is missing. */
    public boolean shouldRequest() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !preferences.getBoolean("marshmallow_permission_check", true)) {
            return false;
        }
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
