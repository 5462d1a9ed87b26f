/*
 * Shows a two-button sub-panel whose labels and actions depend on mode. In mode 6 the buttons read
 * text and paint; in every other mode they show crop and rotate icons and labels. A tap whitens
 * both buttons and highlights the one tapped. For modes 4 and 6 it then switches the activity's
 * mode and bottom panel to a new number; in any other mode only the highlight changes.
 */
package app.editor.rotate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsavel.videomaker.R;

public class TwoItemFragment extends EditorBaseFragment implements View.OnClickListener {

    public LinearLayout firstItem;
    public ImageView firstIcon;
    public TextView firstLabel;
    public LinearLayout secondItem;
    public ImageView secondIcon;
    public TextView secondLabel;
    /**
     * Read by onCreateView for the labels and by onClick for the actions, so it has to be set
     * before the view is built. Only 4 and 6 lead anywhere on a tap.
     */
    public int mode;

    /**
     * Paints both icons and labels white. SRC_ATOP keeps each icon's shape and replaces its
     * colour. onClick calls this first and then removes the tint from the button that was tapped.
     */
    public final void resetTints() {
        firstIcon.setColorFilter(getActivity().getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
        firstLabel.setTextColor(getActivity().getResources().getColor(R.color.white));
        secondIcon.setColorFilter(getActivity().getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
        secondLabel.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    @Override
    public final void onClick(View view) {
        int modeToSet;
        switch (view.getId()) {
            case R.id.dItem1:
                resetTints();
                // Clearing the filter shows the icon in its own colours, which, together with the
                // primary-coloured label, marks it as chosen.
                firstIcon.clearColorFilter();
                firstLabel.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                // Mode 4 first ends rotate mode through the activity's rotateFragment, when one
                // exists, then switches to 8. Mode 6 switches to 10, and any other mode returns
                // after the highlight.
                if (this.mode == 4) {
                    RotateFragment rotateFragment = activity.rotateFragment;
                    if (rotateFragment != null) {
                        rotateFragment.exitRotateMode(activity);
                    }
                    modeToSet = 8;
                } else if (this.mode != 6)
                    return;
                else
                    modeToSet = 10;
                // The same number drives both the editing mode and the bottom panel.
                activity.changeMode(modeToSet);
                activity.changeBottomPanel(modeToSet);
                return;

            case R.id.dItem2:
                resetTints();
                secondIcon.clearColorFilter();
                secondLabel.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                // Same pattern for the second button. Mode 4 first ends crop mode through
                // cropFragment and then switches to 9, while mode 6 switches to 11.
                if (this.mode == 4) {
                    CropFragment cropFragment = activity.cropFragment;
                    if (cropFragment != null) {
                        cropFragment.exitCropMode(activity);
                    }
                    modeToSet = 9;
                } else if (this.mode != 6)
                    return;
                else
                    modeToSet = 11;
                activity.changeMode(modeToSet);
                activity.changeBottomPanel(modeToSet);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_editor_twoitem, viewGroup, false);
        this.firstItem = view.findViewById(R.id.dItem1);
        this.secondItem = view.findViewById(R.id.dItem2);
        this.firstIcon = view.findViewById(R.id.dItem1Image);
        this.secondIcon = view.findViewById(R.id.dItem2Image);
        this.firstLabel = view.findViewById(R.id.dItem1Text);
        this.secondLabel = view.findViewById(R.id.dItem2Text);
        this.firstItem.setOnClickListener(this);
        this.secondItem.setOnClickListener(this);
        // mode is read only here for the labels, so changing it later does not relabel the
        // buttons. Mode 6 keeps whatever icons the layout provides.
        if (this.mode == 6) {
            this.firstLabel.setText(getString(R.string.text));
            this.secondLabel.setText(getString(R.string.paint));
        } else {
            this.firstIcon.setImageResource(R.drawable.ic_editor_crop);
            this.secondIcon.setImageResource(R.drawable.ic_editor_rotate);
            this.firstLabel.setText(getString(R.string.crop));
            this.secondLabel.setText(getString(R.string.rotate));
        }
        // Starts with neither button highlighted.
        resetTints();
        return view;
    }
}
