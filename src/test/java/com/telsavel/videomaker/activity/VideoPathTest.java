/*
 * Checks the video journey end to end against real media made with ffmpeg and measured with
 * ffprobe. Each test builds one short test-pattern clip with a chosen keyframe spacing and
 * registers its folder as the device's media. It then drives one step: picking and sizing, the
 * trimmer's thumbnails and range, the keyframe cut, the decorated export, the editor's player
 * lifecycle, or the progress screen. Output is judged by probed duration and frame size, so small
 * encoder differences are absorbed by tolerances. The app's static paths and sizes are reset per
 * test because they outlive activities.
 */
package com.telsavel.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import app.models.ThumbInfo;
import app.storage.AppPaths;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import device.Device;
import device.Screens;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import promo.VideoTrimmer;
import widget.RangeSeekBar;

/** The video path: pick a video, trim it, decorate and export it (J12, J17, J18, J37, J38, J39). */
@RunWith(RobolectricTestRunner.class)
public class VideoPathTest {
    /**
     * Every clip, work folder and output lives here and is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();
    private File video;

    /** A 320x240 video with sound, a sync sample every gop frames (25 a second), as the device's only video. */
    private void setUp(int gop, int seconds) throws Exception {
        // Movies sits inside a media folder so the album shows up under the name Movies.
        video = new File(tmp.newFolder("media", "Movies"), "ten.mp4");
        // -sc_threshold 0 turns off extra keyframes at scene changes, and -keyint_min equal to -g
        // fixes the spacing. Keyframes therefore fall exactly every gop frames; with gop 50 at 25
        // fps that is every 2 s.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i", "sine", "-t", "" + seconds, "-c:v",
                "libx264", "-g", "" + gop, "-keyint_min", "" + gop, "-sc_threshold", "0", "-pix_fmt", "yuv420p",
                video.getPath());
        // The grandparent of the clip, tmp/media, is the media root; its subfolders become albums.
        Device.setUp(app, video.getParentFile().getParentFile());
    }

    @Before
    public void paths() throws Exception {
        // Runs before each test's own setUp, so every test writes its work files under this test's
        // temporary folder.
        AppPaths.slideshowVideoPath = tmp.newFolder("work").getPath() + "/video";
        // A chained assignment: TEMPDIR and slideshowImagePath both take the same path as
        // slideshowVideoPath.
        AppPaths.TEMPDIR = AppPaths.slideshowImagePath = AppPaths.slideshowVideoPath;
    }

    private static void ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(List.of(args));
        // inheritIO sends ffmpeg's errors to the test output, and a non-zero exit fails the test
        // at once.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    private static double seconds(String path) {
        // probe gives "" when ffprobe reports nothing; parseDouble then throws, failing the test
        // rather than returning 0.
        return Double.parseDouble(Device.probe(path, "format=duration"));
    }

    private static String size(String path) {
        return Device.probe(path, "stream=width") + "x" + Device.probe(path, "stream=height");
    }

    /** As the README's walk: a 2 s video, shorter than the trimmer's 3 s minimum, loops in its preview. */
    @Test
    public void pickingAVideoAndSquareOpensTheTrimmerOnItAt720x720() throws Exception {
        setUp(25, 2);
        screens.open(new Intent(app, HomeActivity.class));
        screens.click("dSelectVideo");
        screens.follow();
        // The screen dump is the failure message, so a missing album is visible in the report.
        assertTrue(screens.describe(), screens.describe().contains("[dFolderName] AppCompatTextView: Movies"));
        screens.click("dMainLayout#1");
        screens.click("dSquare");
        screens.click("dContinue");
        TrimVideoActivity trim = (TrimVideoActivity) screens.follow();
        // The trimmer must receive the picked file itself, not a copy.
        assertEquals(video.getPath(), trim.videoPath);
        assertTrue(trim.mediaPlayer.isPlaying());
        assertEquals(720, Application.videoWidth);
        assertEquals(720, Application.videoHeight);
    }

    @Test
    public void thumbnailsAreTakenAtEvenlySpacedTimes() throws Exception {
        // A 10 s clip with a keyframe every second.
        setUp(25, 10);
        TrimVideoActivity trim = (TrimVideoActivity) screens.open(
                new Intent(app, TrimVideoActivity.class).putExtra("videoPath", video.getPath()));
        // Thumbnails arrive from a background job, so the test waits up to 60 s of real time for
        // all ten.
        assertTrue(Device.idleUntil(() -> trim.thumbAdapter.getItemCount() == 10, 60000));
        for (int i = 0; i < 10; i++) {
            ThumbInfo thumb = (ThumbInfo) trim.thumbAdapter.items.get(i);
            // The first nine are 1111 ms apart: 0, 1111, … 8888. The tenth is expected at 9200
            // rather than 9999.
            assertEquals(i < 9 ? i * 1111 : 10000 - 800, thumb.time);
            assertTrue(new File(thumb.image).length() > 0);
        }
    }

    private static void drag(RangeSeekBar bar, long from, long to) {
        // All three events share one timestamp; only their x positions differ.
        long now = SystemClock.uptimeMillis();
        // valueToX turns a time in ms into the bar's x coordinate, so drags are written in ms. The
        // y of 5 stays inside the bar's height.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.valueToX(from), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.valueToX(to), 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.valueToX(to), 5, 0));
    }

    @Test
    public void trimmingTenSecondsToThreeToSevenGivesAboutFourSecondsAtTheChosenSize() throws Exception {
        // Keyframes every 5 frames (0.2 s) allow a fine cut.
        setUp(5, 10);
        Application.isSquare = false;
        Application.videoWidth = 720;
        Application.videoHeight = 1280;
        ActivityController<TrimVideoActivity> controller = Robolectric.buildActivity(TrimVideoActivity.class,
                new Intent(app, TrimVideoActivity.class).putExtra("videoPath", video.getPath())).setup();
        TrimVideoActivity trim = controller.get();
        // The seek bar and player can still be null right after setup(), so the test waits for
        // both.
        assertTrue(Device.idleUntil(() -> trim.rangeSeekBar != null && trim.mediaPlayer != null, 60000));
        // Pulling the end handle from 10 s back to 1 s stops at the 3 s minimum: with start 0 the
        // selection becomes 0–3000.
        drag(trim.rangeSeekBar, 10000, 1000);
        assertEquals(3000, trim.selectionEnd - trim.selectionStart);
        // The end handle, now at 3 s, goes to 7 s, and then the start handle goes from 0 to 3 s,
        // giving 3000–7000.
        drag(trim.rangeSeekBar, 3000, 7000);
        drag(trim.rangeSeekBar, 0, 3000);
        assertEquals("Crop 4 s", trim.shootTipView.getText().toString());
        trim.findViewById(R.id.dSave).performClick();
        // Saving runs the trim and finishes the trimmer when done; up to five minutes of real time
        // are allowed.
        assertTrue(Device.idleUntil(trim::isFinishing, 300000));
        // Destroying the trimmer ends its lifecycle before its next started intent is read.
        controller.destroy();
        Intent edit = shadowOf(trim).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        String trimmed = edit.getStringExtra("videoPath");
        // Any length from 3.85 s to 4.55 s passes.
        assertEquals(4.2, seconds(trimmed), 0.35);
        assertEquals("720x1280", size(trimmed));
    }

    @Test
    public void cutLandsOnTheSyncSamplesAroundTheRange() throws Exception {
        setUp(50, 10);
        String out = new File(tmp.getRoot(), "cut.mp4").getPath();
        // The trimmer emits the output path once it is written; blockingFirst waits for that
        // value.
        assertEquals(out, Observable.create(new VideoTrimmer(3, 7, video.getPath(), out)).blockingFirst());
        // Keyframes sit at 0, 2, 4, 6 and 8 s. The range 3–7 widens to the keyframes around it,
        // 2–8, which is 6 s.
        assertEquals(6.0, seconds(out), 0.1);
    }

    @Test
    public void doneExportsTheDecoratedVideoAndOpensSharing() throws Exception {
        setUp(25, 3);
        screens.open(new Intent(app, StartActivity.class));
        screens.click("dStart");
        screens.follow();
        File effect = new File(AppPaths.effectsDir, "portrait/" + AppPaths.effectNames[1]);
        // The effect's files appear in the background after the start screen, so the test waits
        // until the effect's .gif exists.
        assertTrue(Device.idleUntil(() -> new File(effect, effect.getName() + ".gif").exists(), 60000));
        Application.isSquare = false;
        Application.videoWidth = 720;
        Application.videoHeight = 1280;
        EditVideoActivity editor = (EditVideoActivity) screens.open(new Intent(app, EditVideoActivity.class)
                .putExtra("videoPath", video.getPath()).putExtra("fromactivity", "fromeditVideo"));
        assertTrue(Device.idleUntil(() -> editor.frameAdapter != null, 60000));
        // An effect without its frame folder (a store download that did not unpack) is not exported.
        File frames = effect.listFiles((dir, name) -> name.startsWith("png_"))[0];
        File moved = new File(effect, "moved");
        assertTrue(frames.renameTo(moved));
        screens.click("dDone");
        assertEquals("Effect not found", ShadowToast.getTextOfLatestToast());
        // follow() returning the editor means no new screen was started.
        assertEquals(editor, screens.follow());
        assertTrue(moved.renameTo(frames));
        screens.click("dDone");
        // Each poll follows any newly started activity, so this ends once sharing is on top.
        assertTrue(Device.idleUntil(() -> screens.follow() instanceof ShareActivity, 300000));
        ShareActivity share = (ShareActivity) screens.top();
        assertEquals(AppPaths.outputDir, new File(share.videoPath).getParent());
        // Full 3 s clip: no trimming happens on the way out.
        assertEquals(3.0, seconds(share.videoPath), 0.2);
        assertEquals("720x1280", size(share.videoPath));
    }

    @Test
    public void leavingTheEditorPausesItsVideoUntilItComesBackAndClosingItEndsThePlayer() throws Exception {
        setUp(25, 3);
        // Counts the playback threads alive before the editor exists, so threads from other tests
        // don't matter.
        long players = playbackThreads();
        AppPaths.stickerPath = tmp.newFolder("stickers").getPath();
        ActivityController<EditVideoActivity> controller = Robolectric.buildActivity(EditVideoActivity.class,
                new Intent(app, EditVideoActivity.class).putExtra("videoPath", video.getPath())).setup();
        EditVideoActivity editor = controller.get();
        assertTrue(Device.idleUntil(() -> editor.frameAdapter != null, 60000));
        // The player starts playing as soon as the editor is set up.
        assertTrue(editor.player.getPlayWhenReady());
        controller.pause().stop();
        assertFalse(editor.player.getPlayWhenReady());
        controller.restart().resume();
        assertTrue(editor.player.getPlayWhenReady());
        // Closed by the system (a turn, low memory), not by back.
        controller.pause().stop().destroy();
        // The count must drop back to its starting value once the editor is destroyed, showing its
        // player thread ended.
        assertTrue(Device.idleUntil(() -> playbackThreads() == players, 10000));
    }

    private static long playbackThreads() {
        // Thread names are matched exactly.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }

    @Test
    public void exportShowsRisingProgressThenSucceedsAndABrokenInputFails() throws Exception {
        setUp(25, 3);
        String out = new File(tmp.getRoot(), "out.mp4").getPath();
        // -re makes ffmpeg read the input at its own frame rate, so the 3 s export takes about 3 s
        // and the progress text changes several times.
        ProcessActivity process = (ProcessActivity) screens.open(new Intent(app, ProcessActivity.class)
                .putExtra("commandString", "-y -re -i " + video + " -c:v libx264 -preset ultrafast " + out)
                .putExtra("absolutePath", out).putExtra("duration", 3_000_000L));
        TextView text = process.findViewById(R.id.dProgressPerText);
        List<Integer> seen = new ArrayList<>();
        assertTrue(Device.idleUntil(() -> {
            // Strips everything but digits, so a label such as "37%" gives 37. A value is recorded
            // only when it differs from the last one kept, so repeated polls of one value count
            // once.
            String shown = text.getText().toString().replaceAll("\\D", "");
            if (!shown.isEmpty() && (seen.isEmpty() || seen.get(seen.size() - 1) != Integer.parseInt(shown))) {
                seen.add(Integer.parseInt(shown));
            }
            return process.isFinishing();
        }, 300000));
        // At least two distinct values must appear, each higher than the one before.
        assertTrue(seen.toString(), seen.size() > 1);
        for (int i = 1; i < seen.size(); i++) {
            assertTrue(seen.toString(), seen.get(i) > seen.get(i - 1));
        }
        assertEquals(out, ((ShareActivity) screens.follow()).videoPath);

        // An empty file, which ffmpeg cannot read.
        File broken = tmp.newFile("broken.mp4");
        ProcessActivity failing = (ProcessActivity) screens.open(new Intent(app, ProcessActivity.class)
                .putExtra("commandString", "-y -i " + broken + " " + out + ".2.mp4").putExtra("absolutePath", out + ".2.mp4"));
        // Its back key does nothing, so the failed screen tells and closes.
        assertTrue(Device.idleUntil(failing::isFinishing, 60000));
        assertEquals("Error , Please try Again", ShadowToast.getTextOfLatestToast());
        // The failed export must leave no output file behind.
        assertFalse(new File(out + ".2.mp4").exists());
    }
}
