// Stand-in for the Android-Permissions (nabinbhandari) PermissionHandler (obfuscated androidx.fragment.app.s_2).
package androidx.fragment.app;

import android.content.Context;

/**
 * Told the outcome of a permission check: k() when every permission is granted, g() when one is
 * denied.
 */
public abstract class s_2 {

    public abstract void k();

    public void g(Context context) {
    }
}
