/*
 * Connects the sticker store list to the activity held by a StickerListResponseListener, so that
 * choosing an entry stores its path as savedPath and starts DownloadStickerTask on the thread pool
 * with that path.
 */
package com.telsavel.videomaker.activity;

import android.os.AsyncTask;

import app.adapters.EffectDownloadAdapter;
import app.callbacks.StickerListResponseListener;

public final class StickerStoreSelectListener implements EffectDownloadAdapter.EffectSelectListener {
    public final StickerListResponseListener holder;

    public StickerStoreSelectListener(StickerListResponseListener responseListener) {
        this.holder = responseListener;
    }

    @Override
    public final void onEffectSelected(String path) {
        // Kept on the activity before the task starts, and also passed as the task's only
        // argument.
        this.holder.activity.savedPath = path;
        this.holder.activity.new DownloadStickerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.holder.activity.savedPath});
    }
}
