package app.callbacks;

import android.view.View;

/**
 * Click handler with an empty body, so clicks on its view change nothing.
 */
public final class PlaceholderClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }
}
