package VideoHandle;

/*
 * Stand-in for EpMedia's OnEditorListener (FFmpeg for Android, not runnable on this JVM).
 */

/**
 * Told how an ffmpeg run goes: its progress as a fraction of the duration, then success or failure.
 */
public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
