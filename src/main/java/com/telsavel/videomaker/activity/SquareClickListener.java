/*
 * Handles the square choice in the format dialog. It sets Application.isSquare, gives the square
 * layout background_trans_bg1 and gives the portrait layout background_trans_bg.
 */
package com.telsavel.videomaker.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

public final class SquareClickListener implements View.OnClickListener {
    public final LinearLayout squareLayout;
    public final LinearLayout portraitLayout;

    public SquareClickListener(LinearLayout squareLayout, LinearLayout portraitLayout) {
        this.squareLayout = squareLayout;
        this.portraitLayout = portraitLayout;
    }

    @Override
    public final void onClick(View v) {
        // Read by the Continue button in AlbumActivity.showFormatDialog, which maps true to a
        // 720x720 video.
        Application.isSquare = true;
        squareLayout.setBackgroundResource(R.drawable.background_trans_bg1);
        portraitLayout.setBackgroundResource(R.drawable.background_trans_bg);
    }
}
