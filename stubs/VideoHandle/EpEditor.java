package VideoHandle;

/*
 * Stand-in for EpMedia's EpEditor (FFmpeg for Android, not runnable on this JVM): hands the
 * commands on to the machine's ffmpeg through Jni.FFmpegCmd.
 */

import Jni.FFmpegCmd;

/**
 * Runs ffmpeg commands in the background and reports to an OnEditorListener.
 */
public class EpEditor {

    /**
     * Runs an ffmpeg command line given without the program name; its words are split on single
     * spaces. duration is the length of the output in microseconds, for the progress.
     */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        FFmpegCmd.exec(cmd.split(" "), duration, listener);
    }

    /**
     * Copies the clip range of the video into the output file without re-encoding.
     */
    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        String[] cmd = {"-y", "-ss", String.valueOf(video.clipStart), "-t", String.valueOf(video.clipDuration),
                "-accurate_seek", "-i", video.path, "-vcodec", "copy", "-acodec", "copy", option.outPath};
        FFmpegCmd.exec(cmd, (long) (video.clipDuration * 1000000L), listener);
    }

    /**
     * Where an edit is written.
     */
    public static class OutputOption {
        public final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }
}
