// Stand-in for the Android-Permissions (nabinbhandari) PermissionHandler.
package com.nabinbhandari.android.permissions;

import android.content.Context;

/**
 * Told the outcome of a permission check: onGranted when every permission is granted, onDenied
 * when one is denied.
 */
public abstract class PermissionHandler {

    public abstract void onGranted();

    public void onDenied(Context context) {
    }
}
