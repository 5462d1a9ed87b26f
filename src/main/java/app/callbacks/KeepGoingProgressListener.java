package app.callbacks;

import app.audio.SoundFile;

public final class KeepGoingProgressListener implements SoundFile.ProgressListener {

    /**
     * Ignores the progress value and always returns true, like ContinueProgressListener.
     */
    @Override
    public final boolean onProgress(double v) {
        return true;
    }

}
