package VideoHandle;

/*
 * Stand-in for EpMedia's EpVideo (FFmpeg for Android, not runnable on this JVM).
 */

/**
 * A media file to edit, with the range to clip from it in seconds.
 */
public class EpVideo {
    public final String path;
    public float clipStart;
    public float clipDuration;

    public EpVideo(String path) {
        this.path = path;
    }

    public EpVideo clip(float start, float duration) {
        this.clipStart = start;
        this.clipDuration = duration;
        return this;
    }
}
