/*
 * Reacts to a pick in CoverActivity's end-cover frame list. It records the list index, frame.index
 * and frame.endPath on the activity. A frame that is not yet loaded goes to DownloadTask and
 * nothing else changes. A loaded frame is highlighted in endFrameAdapter and is then either drawn
 * through loadFrame or, for list index 0, cleared to the no-preview state.
 */
package com.telsavel.videomaker.activity;

import android.os.AsyncTask;
import android.view.View;

import app.adapters.FrameAdapter;

import models.FrameItem;

/**
 * Frame picker for the end cover. It follows the same flow as StartFrameClickListener but uses
 * endPath, endFrameAdapter and the end views.
 */
public final class EndFrameClickListener implements FrameAdapter.OnFrameClickListener {
    public final CoverActivity activity;

    @Override
    public final void onFrameClick(int index, FrameItem frame) {
        this.activity.selectedIndex = index;
        this.activity.frameIndex = frame.index;
        // Set before the branch so it is both the DownloadTask argument and left on the activity.
        this.activity.pendingPath = frame.endPath;
        if (!frame.loaded) {
            this.activity.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.activity.pendingPath});
            // Returning here skips setSelection, so the highlight does not move until a loaded
            // frame is picked.
            return;
        }
        this.activity.endFrameAdapter.setSelection(index);
        if (index != 0) {
            this.activity.endNoPreview.setVisibility(View.GONE);
            this.activity.endFrameImage.setVisibility(View.VISIBLE);
            this.activity.loadFrame(this.activity.frameIndex, this.activity.isStartCover);
            return;
        }
        // List index 0 clears the end frame: the stored path is emptied and the placeholder
        // replaces the image.
        this.activity.endFramePath = "";
        this.activity.endNoPreview.setVisibility(View.VISIBLE);
        this.activity.endFrameImage.setVisibility(View.GONE);
    }

    public EndFrameClickListener(CoverActivity activity) {
        this.activity = activity;
    }
}
