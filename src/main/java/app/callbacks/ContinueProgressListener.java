/*
 * SoundFile progress listener that ignores progress and always returns true.
 */
package app.callbacks;

import app.audio.SoundFile;

public final class ContinueProgressListener implements SoundFile.ProgressListener {

    @Override
    public final boolean onProgress(double fractionComplete) {
        return true;
    }

}
