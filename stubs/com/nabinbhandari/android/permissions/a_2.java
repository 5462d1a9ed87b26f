// Stand-in for the Android-Permissions (nabinbhandari) Permissions.check (obfuscated com.nabinbhandari.android.permissions.a_2).
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.s_2;

/**
 * Checks runtime permissions: when all are granted the handler hears so at once, otherwise
 * PermissionsActivity asks the user and tells the handler the answer.
 */
public final class a_2 {

    public static void a(Context context, String[] permissions, String rationale, s_2 handler) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionsActivity.handler = handler;
                context.startActivity(new Intent(context, PermissionsActivity.class)
                        .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions));
                return;
            }
        }
        handler.k();
    }
}
