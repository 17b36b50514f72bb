// Stand-in for the Android permissions helper library com.nabinbhandari.android.permissions (see
// README, "Stand-ins"): the answer to Permissions.check.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/** Told whether all permissions of a Permissions.check are granted, or which are denied. */
public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
