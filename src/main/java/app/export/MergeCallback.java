/*
 * Receives the EncoderTask's completion and hands the save-and-merge step to a MergeTask posted on
 * the supplied Handler, so that step runs on the Handler's thread, not in the caller of
 * onComplete.
 */
package app.export;

import android.os.Handler;

import editor.ExportProgressListener;

import media.EncoderTask;

public final class MergeCallback implements EncoderTask.Callback {
    public final Handler handler;
    public final VideoRecorder.Listener listener;
    public final VideoRecorder recorder;
    public final EncoderTask task;

    public MergeCallback(VideoRecorder recorder, EncoderTask task, Handler handler, ExportProgressListener finishListener) {
        this.recorder = recorder;
        this.task = task;
        this.handler = handler;
        this.listener = finishListener;
    }

    @Override
    public final void onComplete() {
        // Detaches from the task before posting, so the task no longer holds this callback.
        this.task.callback = null;
        this.handler.post(new MergeTask(this));
    }
}
