/*
 * Passes each OnEditorListener callback unchanged to the TrimVideoEditorListener given at
 * construction. TrimVideoProcessRunnable hands it to FFmpegCmd.exec.
 */
package app.callbacks;

import VideoHandle.OnEditorListener;

public final class ForwardingEditorListener implements OnEditorListener {

    /**
     * The field has the interface type, but the constructor accepts only a
     * TrimVideoEditorListener.
     */
    public final OnEditorListener listener;

    public ForwardingEditorListener(final TrimVideoEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        listener.onSuccess();
    }

    @Override
    public final void onFailure() {
        listener.onFailure();
    }

    @Override
    public final void onProgress(float progress) {
        listener.onProgress(progress);
    }
}
