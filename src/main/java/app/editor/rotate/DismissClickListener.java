/*
 * A dialog button listener that only dismisses the dialog it is attached to.
 */
package app.editor.rotate;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
