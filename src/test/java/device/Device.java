package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device's part for the app under Robolectric: grants the media permissions a user would grant, shows a
 * folder of this machine's media through the MediaStore stand-in, reports OpenGL ES 2.0 (GLSurfaceView's GL thread:
 * {@link GlThreadShadow}), and gives MediaPlayer the real play length of each file (ffprobe). MediaMetadataRetriever
 * reads files through {@link FfmpegRetrieverShadow}.
 */
public final class Device {
    private Device() {
    }

    public static void setUp(Application app, File mediaDir) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("media.dir", mediaDir.getAbsolutePath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A source that can't be probed (a raw resource's or a file segment's descriptor) plays for a second, so
        // that a looping player still lets the clock move.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                Math.max(durationMs(path(source)), 1000), 0));
        registerDurations(mediaDir);
        // DCIM lies in external storage, as on a device; FileProvider's roots are this test's.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // Frames come as the clock moves, as a display's do, so that an animation the app keeps restarting (the
        // trimmer's position marker) can't hold the main thread inside one idle.
        ShadowChoreographer.setPaused(true);
        // Native graphics' JNI set-up done here on the main thread: reached first from a background thread (the
        // album's thumbnails), its class look-ups can fail and abort the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    private static void registerDurations(File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                registerDurations(file);
            } else if (file.getName().matches("(?i).*\\.(mp3|mp4|m4a|wav|3gp)")) {
                MediaStoreProvider.DURATIONS.put(file.getAbsolutePath(), (long) durationMs(file.getAbsolutePath()));
            }
        }
    }

    /** The path or URI a MediaPlayer was given, as Robolectric keeps it. */
    private static String path(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /** Play length in ms of a path or file URI, 0 where ffprobe reads none. */
    public static int durationMs(String source) {
        String path = source.startsWith("file:") ? Uri.parse(source).getPath() : source;
        String seconds = probe(path, "format=duration");
        return seconds.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(seconds) * 1000);
    }

    /** One value of ffprobe's -show_entries, "" when there is none. */
    public static String probe(String path, String entry) {
        try {
            Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", entry, "-of", "default=noprint_wrappers=1:nokey=1", path).start();
            String out = new String(ffprobe.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).trim();
            return out.split("\\s+")[0].equals("N/A") ? "" : out.split("\\s+")[0];
        } catch (IOException e) {
            return "";
        }
    }

    /** Runs the main looper for ms of its clock, a display frame (16 ms) at a time. */
    public static void run(long ms) {
        for (long run = 0; run < ms; run += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Runs the main looper, its clock moving 100 ms a step, while the app's background threads run, until the
     * condition holds or maxMs of real time pass; tells whether it holds.
     */
    public static boolean idleUntil(BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
