// Stand-in for the Android permissions helper library com.nabinbhandari.android.permissions (see
// README, "Stand-ins"): asks for the missing permissions and reports granted or denied.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Map;

public class Permissions {

    /** Titles of the helper's dialogs. */
    public static class Options {
        String rationaleDialogTitle = "Permissions Required";

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            this.rationaleDialogTitle = rationaleDialogTitle;
            return this;
        }

        /** Kept for the caller; this stand-in shows no settings dialog. */
        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            return this;
        }
    }

    /**
     * All granted: onGranted at once. Otherwise the missing ones are asked for (after the
     * rationale, in a dialog, when the system says it should be shown), and the handler gets
     * onGranted or onDenied with the ones still refused. The caller is an activity.
     */
    public static void check(final Context context, String[] permissions, String rationale, Options options,
                             final PermissionHandler handler) {
        final ArrayList<String> missing = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (rationale != null && showRationale) {
            new AlertDialog.Builder(context)
                    .setTitle(options == null ? null : options.rationaleDialogTitle)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask((ComponentActivity) context, missing, handler))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> handler.onDenied(context, missing))
                    .setCancelable(false)
                    .show();
        } else {
            ask((ComponentActivity) context, missing, handler);
        }
    }

    /** An interrupted request delivers no results: all count as denied. */
    private static void ask(final ComponentActivity activity, final ArrayList<String> missing, final PermissionHandler handler) {
        final ArrayList<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register(
                "permissions.check", new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get(0).unregister();
                    ArrayList<String> denied = result.isEmpty() ? new ArrayList<>(missing) : new ArrayList<String>();
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (!entry.getValue()) {
                            denied.add(entry.getKey());
                        }
                    }
                    if (denied.isEmpty()) {
                        handler.onGranted();
                    } else {
                        handler.onDenied(activity, denied);
                    }
                }));
        launcher.get(0).launch(missing.toArray(new String[0]));
    }
}
