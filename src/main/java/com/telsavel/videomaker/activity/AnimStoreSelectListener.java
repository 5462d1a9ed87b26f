/*
 * Connects the effect store list to the activity held by an EffectListResponseListener, so that
 * choosing an effect stores its path there as effectUrl and starts downloading it.
 */
package com.telsavel.videomaker.activity;

import android.os.AsyncTask;

import app.adapters.EffectDownloadAdapter;
import app.callbacks.EffectListResponseListener;

/**
 * Passes the chosen effect path to the activity's DownloadTask.
 */
public final class AnimStoreSelectListener implements EffectDownloadAdapter.EffectSelectListener {
    public final EffectListResponseListener holder;

    public AnimStoreSelectListener(EffectListResponseListener responseListener) {
        this.holder = responseListener;
    }

    @Override
    public final void onEffectSelected(String path) {
        // Stored on the activity before the task starts, and the same value is the task's only
        // argument.
        this.holder.activity.effectUrl = path;
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        this.holder.activity.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.holder.activity.effectUrl});
    }
}
