/*
 * Looks up the newly checked radio button and reads its checked state, and has no other effect.
 */
package app.callbacks;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = group.findViewById(checkedId);
        button.isChecked();
    }
}
