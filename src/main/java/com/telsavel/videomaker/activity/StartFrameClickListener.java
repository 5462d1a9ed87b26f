/*
 * Reacts to a pick in CoverActivity's start-cover frame list. It records the list index,
 * frame.index and frame.startPath on the activity. An unloaded frame is handed to DownloadTask and
 * nothing else changes. A loaded one is highlighted in startFrameAdapter and then shown through
 * loadFrame or, for list index 0, cleared to the no-preview state.
 */
package com.telsavel.videomaker.activity;

import android.os.AsyncTask;
import android.view.View;

import app.adapters.FrameAdapter;

import models.FrameItem;

public final class StartFrameClickListener implements FrameAdapter.OnFrameClickListener {
    public final CoverActivity activity;

    @Override
    public final void onFrameClick(int index, FrameItem frame) {
        this.activity.selectedIndex = index;
        // The frame's own index can differ from its list position: loadFrame receives frameIndex,
        // while setSelection receives index.
        this.activity.frameIndex = frame.index;
        this.activity.pendingPath = frame.startPath;
        if (!frame.loaded) {
            // Returning here leaves the highlight and preview as they were until the frame is
            // available.
            this.activity.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.activity.pendingPath});
            return;
        }
        this.activity.startFrameAdapter.setSelection(index);
        if (index != 0) {
            this.activity.startNoPreview.setVisibility(View.GONE);
            this.activity.startFrameImage.setVisibility(View.VISIBLE);
            this.activity.loadFrame(this.activity.frameIndex, this.activity.isStartCover);
            return;
        }
        // List index 0 empties the stored start path and shows the placeholder instead of an
        // image.
        this.activity.startFramePath = "";
        this.activity.startNoPreview.setVisibility(View.VISIBLE);
        this.activity.startFrameImage.setVisibility(View.GONE);
    }

    public StartFrameClickListener(CoverActivity activity) {
        this.activity = activity;
    }
}
