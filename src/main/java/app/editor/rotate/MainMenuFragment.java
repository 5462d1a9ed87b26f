package app.editor.rotate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsavel.videomaker.R;

/**
 * Main menu of the photo editor's bottom panel: opens the crop/rotate choice, the stickers or the
 * text/paint choice.
 */
public class MainMenuFragment extends EditorBaseFragment implements View.OnClickListener {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_editor_main_menu, viewGroup, false);
        inflate.findViewById(R.id.dMenuCropRotate).setOnClickListener(this);
        inflate.findViewById(R.id.dMenuSticker).setOnClickListener(this);
        inflate.findViewById(R.id.dMenuText).setOnClickListener(this);
        return inflate;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.dMenuSticker) {
            activity.changeBottomPanel(7);
        } else {
            int mode = view.getId() == R.id.dMenuText ? 6 : 4;
            activity.changeMode(mode);
            activity.changeBottomPanel(mode);
        }
    }

    /**
     * Puts this menu back into the bottom panel.
     */
    public final void backToMain() {
        activity.changeBottomPanel(0);
    }
}
