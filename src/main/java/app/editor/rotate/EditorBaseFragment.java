package app.editor.rotate;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.telsavel.videomaker.editor.EditImageActivity;

/**
 * Base of the photo editor's bottom panels: keeps the host EditImageActivity in activity.
 */
public abstract class EditorBaseFragment extends Fragment {
    public EditImageActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (EditImageActivity) context;
    }
}
