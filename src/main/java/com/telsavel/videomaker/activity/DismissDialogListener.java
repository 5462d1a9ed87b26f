/*
 * Click listener that dismisses the dialog it was constructed with; the exit dialog's No button
 * uses it.
 */
package com.telsavel.videomaker.activity;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
