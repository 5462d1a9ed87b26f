// Stand-in for the Android-Permissions (nabinbhandari) PermissionsActivity.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * An invisible screen that asks the system for the permissions it is given, then closes and
 * tells the waiting handler whether all were granted.
 */
public final class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    // the handler of the request in progress; an Intent cannot carry it
    static PermissionHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // no results means the request was cancelled
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionHandler waiting = handler;
        handler = null;
        finish();
        if (granted) {
            waiting.onGranted();
        } else {
            waiting.onDenied(this);
        }
    }
}
