package app.editor.rotate;

import android.view.View;

import com.telsavel.videomaker.editor.EditImageActivity;

/**
 * Crop panel of the photo editor (mode 8).
 */
public class CropFragment extends EditorBaseFragment {

    /**
     * Leaves crop mode without touching the bitmap: back to the crop/rotate choice (mode 4), the
     * main menu and the main image.
     */
    public final void exitCropMode(EditImageActivity editActivity) {
        EditImageActivity.editMode = 4;
        editActivity.mainMenuFragment.backToMain();
        editActivity.mainImage.setVisibility(View.VISIBLE);
    }
}
