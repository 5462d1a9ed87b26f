/*
 * Wheel callback that ignores the reported radians and asks the rotate fragment to recompute its
 * preview. The angle used is whatever RotateFragment.updateRotation reads, not this argument.
 */
package app.editor.rotate;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;

/**
 * Turns the rotate panel's preview with the wheel.
 */
public final class WheelAngleListener extends HorizontalWheelView.Listener {
    public final RotateFragment fragment;

    public WheelAngleListener(RotateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRotationChanged(double radians) {
        fragment.updateRotation();
    }
}
