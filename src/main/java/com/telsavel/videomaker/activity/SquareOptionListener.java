/*
 * Click handler for the square option of the format dialog; it chooses square output through the
 * shared Application.isSquare flag and highlights the tapped option.
 */
package com.telsavel.videomaker.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

public final class SquareOptionListener implements View.OnClickListener {
    public final LinearLayout selectedOption;
    public final LinearLayout otherOption;

    public SquareOptionListener(LinearLayout selectedOption, LinearLayout otherOption) {
        this.selectedOption = selectedOption;
        this.otherOption = otherOption;
    }

    @Override
    public final void onClick(View it) {
        // Only the flag is set here; showFormatDialog's Continue turns it into 720 x 720.
        Application.isSquare = true;
        selectedOption.setBackgroundResource(R.drawable.background_trans_bg1);
        otherOption.setBackgroundResource(R.drawable.background_trans_bg);
    }
}
