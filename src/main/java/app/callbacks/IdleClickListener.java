/*
 * Click listener whose onClick does nothing.
 */
package app.callbacks;

import android.view.View;

public final class IdleClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }
}
