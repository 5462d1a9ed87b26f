package app.editor.rotate;

import android.view.View;

/**
 * Done button of the rotate panel: renders the rotated main bitmap in the background.
 */
public final class DoneClickListener implements View.OnClickListener {
    public final RotateFragment fragment;

    public DoneClickListener(RotateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.new RotateBitmapTask().execute(fragment.activity.mainBitmap);
    }
}
