package com.telsavel.videomaker.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * In-page video player of the share screen (the JiaoZi standard player with its thumbnail and
 * back button), declared in the app's package for its layout.
 */
public class JZVideoPlayerStandard extends cn.jzvd.JZVideoPlayerStandard {

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
