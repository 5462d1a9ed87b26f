package Jni;

/*
 * Stand-in for EpMedia's FFmpegCmd, the JNI entry into its FFmpeg build for Android: runs the
 * machine's ffmpeg program (Debian's package) instead.
 */

import VideoHandle.OnEditorListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs ffmpeg with the given arguments on a background thread.
 */
public class FFmpegCmd {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * cmds are ffmpeg's arguments, without the program name; duration is the length of the output
     * in microseconds, against which the progress is reported.
     */
    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        new Thread(() -> {
            if (run(cmds, duration, listener)) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }).start();
    }

    /**
     * Runs ffmpeg on the calling thread, telling the listener its progress from the "time=" of its
     * status lines; true when it exits with status 0.
     */
    public static boolean run(String[] cmds, long duration, OnEditorListener listener) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmds));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            Scanner output = new Scanner(process.getInputStream()).useDelimiter("[\r\n]+");
            while (output.hasNext()) {
                Matcher time = TIME.matcher(output.next());
                if (time.find() && duration > 0) {
                    double seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Double.parseDouble(time.group(3));
                    listener.onProgress((float) (seconds * 1000000 / duration));
                }
            }
            return process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }
}
