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
        View view = layoutInflater.inflate(R.layout.fragment_editor_main_menu, viewGroup, false);
        view.findViewById(R.id.dMenuCropRotate).setOnClickListener(this);
        view.findViewById(R.id.dMenuSticker).setOnClickListener(this);
        view.findViewById(R.id.dMenuText).setOnClickListener(this);
        return view;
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
