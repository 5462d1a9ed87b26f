/*
 * Handles the portrait choice in the format dialog. It clears Application.isSquare, gives the
 * portrait layout background_trans_bg1 and gives the square layout background_trans_bg.
 */
package com.telsavel.videomaker.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

public final class PortraitClickListener implements View.OnClickListener {
    public final LinearLayout portraitLayout;
    public final LinearLayout squareLayout;

    public PortraitClickListener(LinearLayout portraitLayout, LinearLayout squareLayout) {
        this.portraitLayout = portraitLayout;
        this.squareLayout = squareLayout;
    }

    @Override
    public final void onClick(View v) {
        // Read by the Continue button in AlbumActivity.showFormatDialog, which maps false to a
        // 720x1280 video.
        Application.isSquare = false;
        portraitLayout.setBackgroundResource(R.drawable.background_trans_bg1);
        squareLayout.setBackgroundResource(R.drawable.background_trans_bg);
    }
}
