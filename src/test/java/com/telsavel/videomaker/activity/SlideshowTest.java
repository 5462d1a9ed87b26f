/*
 * Drives the several-photos flow under Robolectric by clicking view ids through Screens and
 * checking activity fields, intents and toasts. Each test begins at the home screen, reached
 * through the launcher and the Start button. From there it walks the album, arrange, cover and
 * editor screens, or opens a later screen directly after filling the static picked-path list and
 * format flags itself. Export tests inspect the written video by running ffprobe and ffmpeg as
 * external processes, so both tools must be callable by name.
 */
package com.telsavel.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaUtils;
import app.media.ItemTouchCallback;
import app.storage.AppPaths;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.utils.VideoUtil;

import device.Device;
import device.Screens;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import model.ImagePhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The several-photos path: pick and arrange (J10), covers (J13), slideshow export (J14), filter (J15). */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();
    private final File media = new File("target/sample-media");
    /**
     * Holds the list the static field referred to when this test instance was built, so clearing
     * or filling it changes what the screens read through that field.
     */
    private final List<String> picked = com.telsavel.videomaker.other.Application.imagePaths;

    /** Starts the app as a person does and goes to the home screen, which installs covers, effects and music. */
    @Before
    public void home() {
        Device.setUp(app, media);
        screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screens.follow();
        screens.click("dStart");
        reach(HomeActivity.class);
    }

    /**
     * Follows any pending activity starts first, so the check sees the screen the last click
     * opened; the failure message carries the Screens description of what is actually showing.
     */
    private <T extends Activity> T reach(Class<T> screen) {
        screens.follow();
        assertTrue(screens.describe(), screen.isInstance(screens.top()));
        return screen.cast(screens.top());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, so
     * tapping an off-screen position fails with a NullPointerException; the 200 ms idle lets click
     * handlers' posted work run before the next step.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * A false return from Screens.click means no view with that id was clickable, and the test
     * stops there with the id and the current screen description.
     */
    private void click(String id) {
        assertTrue(id + "\n" + screens.describe(), screens.click(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Home's "several photos" → the album, on the Camera folder (photo_1..3). */
    private AlbumActivity cameraFolder() {
        click("dMultiImage");
        AlbumActivity album = reach(AlbumActivity.class);
        // Taps every folder whose path is exactly "Camera"; with no such folder nothing is tapped
        // and the album stays on whatever folder it opened with.
        for (int i = 0; i < AlbumActivity.albumFolders.size(); i++) {
            if (AlbumActivity.albumFolders.get(i).folderPath.equals("Camera")) {
                tap(album.folderRecycler, i);
            }
        }
        return album;
    }

    /**
     * Skips the album and cover screens: square gives 720 by 720 and portrait gives 720 by 1280,
     * and each photo name is resolved under the sample-media root. The statics are set before the
     * activity is opened so they are already in place when it starts.
     */
    private EditMultiActivity editor(boolean square, String... photos) {
        com.telsavel.videomaker.other.Application.isSquare = square;
        com.telsavel.videomaker.other.Application.videoWidth = 720;
        com.telsavel.videomaker.other.Application.videoHeight = square ? 720 : 1280;
        picked.clear();
        for (String photo : photos) {
            picked.add(new File(media, photo).getAbsolutePath());
        }
        screens.open(new Intent(app, EditMultiActivity.class).putExtra("videoFormat", square ? "square" : "portrait"));
        return reach(EditMultiActivity.class);
    }

    /**
     * stderr is merged into stdout, so the returned text holds the tools' messages too.
     * readAllBytes waits until the process closes its output, and the exit code is not checked. An
     * IOException, such as a missing executable, becomes an AssertionError so the test fails
     * instead of throwing a checked exception.
     */
    private static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pickedPhotosAreSavedAndHandedOnInTheArrangedOrder() {
        AlbumActivity album = cameraFolder();
        for (int i = 0; i < 3; i++) {
            tap(album.photosRecycler, i);
        }
        // Three photos are selected, then the selected entry at position 1 is tapped: the count
        // drops to 2, and the remaining entries are the folder's photos 0 and 2, in that order.
        click("dSelectedImage#1");
        assertEquals("2", album.imageCountText.getText().toString());
        List<ImagePhoto> camera = AlbumActivity.albumFolders.get(album.photosAdapter.folderIndex).photos;
        assertEquals(Arrays.asList(camera.get(0).path, camera.get(2).path),
                album.selectedImages.stream().map(image -> image.path).collect(Collectors.toList()));
        click("dDone");
        click("dContinue");
        SwipeActivity swipe = reach(SwipeActivity.class);
        File saved = new File(AppPaths.slideshowImagePath);
        // After Continue, the picked list no longer points at the originals. It holds copies
        // numbered from 0 in the slideshow image folder, and the folder holds nothing else.
        assertEquals(Arrays.asList(new File(saved, "slideShow_0.jpg").getPath(), new File(saved, "slideShow_1.jpg").getPath()), picked);
        assertEquals(2, saved.list().length);
        RecyclerView grid = swipe.arrangeRecycle;
        ItemTouchCallback drag = new ItemTouchCallback(swipe.arrangeAdapter);
        // Calls the drag callback as ItemTouchHelper would, moving the holder at position 1 onto
        // position 0; clearView then ends the drag. After Done, the two saved paths come back in
        // swapped order.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(1), grid.findViewHolderForAdapterPosition(0));
        drag.clearView(grid, grid.findViewHolderForAdapterPosition(0));
        click("dDone");
        reach(CoverActivity.class);
        assertEquals(Arrays.asList(new File(saved, "slideShow_1.jpg").getPath(), new File(saved, "slideShow_0.jpg").getPath()), picked);
    }

    @Test
    public void doneWantsTwoToFiftyPhotos() {
        AlbumActivity album = cameraFolder();
        View photo = album.photosRecycler.findViewHolderForAdapterPosition(0).itemView;
        photo.performClick();
        click("dDone");
        assertEquals("Please Add atleast 2 Images", ShadowToast.getTextOfLatestToast());
        // The same photo view is clicked 50 more times, 51 clicks in all, with no idling between
        // them; the "Max 50" toast below only appears if each click adds another entry.
        for (int i = 0; i < 50; i++) {
            photo.performClick();
        }
        click("dDone");
        assertEquals("Max 50 Images", ShadowToast.getTextOfLatestToast());
        // A null formatDialog shows that Done stopped at the limit and did not go on to the format
        // choice.
        assertEquals(null, album.formatDialog);
    }

    @Test
    public void coversChosenGoFirstAndLast() {
        // isSquare makes the chosen covers come from the square cover folder, and two made-up
        // paths stand in the picked list because only their order is checked.
        com.telsavel.videomaker.other.Application.isSquare = true;
        picked.clear();
        picked.addAll(Arrays.asList("/a.jpg", "/b.jpg"));
        screens.open(new Intent(app, CoverActivity.class));
        reach(CoverActivity.class);
        // Thumb #2 of the start list gives start_1.jpg and, after switching with dEndCover, thumb
        // #3 gives end_2.jpg; each file number is one less than the tapped position, and the two
        // covers wrap the photos.
        click("dFrameThumb#2");
        click("dEndCover");
        click("dFrameThumb#3");
        click("dDone");
        reach(EditMultiActivity.class);
        File covers = new File(AppPaths.coverPath, "square");
        assertEquals(Arrays.asList(new File(covers, "start_1.jpg").getPath(), "/a.jpg", "/b.jpg", new File(covers, "end_2.jpg").getPath()), picked);
    }

    @Test
    public void coverWhoseDownloadFailsIsNotChosen() {
        screens.open(new Intent(app, CoverActivity.class));
        CoverActivity cover = reach(CoverActivity.class);
        // Marking the frame as not loaded makes the tap go through the download path; the test
        // then waits up to 20 s for the progress dialog to close, and the frame stays unloaded
        // with no start cover recorded.
        cover.startFrames.get(1).loaded = false;
        click("dFrameThumb#1");
        assertTrue(Device.idleUntil(() -> !MediaUtils.progressDialog.isShowing(), 20000));
        assertFalse(cover.startFrames.get(1).loaded);
        assertEquals("", cover.startFramePath);
    }

    @Test
    public void threeSquarePhotosAreExportedWithTransitionAndMusic() {
        AlbumActivity album = cameraFolder();
        for (int i = 0; i < 3; i++) {
            tap(album.photosRecycler, i);
        }
        click("dDone");
        click("dSquare");
        click("dContinue");
        reach(SwipeActivity.class);
        click("dDone");
        reach(CoverActivity.class);
        click("dDone");
        EditMultiActivity editor = reach(EditMultiActivity.class);
        assertTrue(editor.playing);
        // The transition at adapter position 2 sets the export controller's movieType to 4.
        tap(editor.transitionRecycler, 2);
        assertEquals(4, editor.exportController.movieType);
        click("dDone");
        String out = reach(ShareActivity.class).getIntent().getStringExtra("absolutePath");
        assertEquals(new File(AppPaths.outputDir), new File(out).getParentFile());
        assertEquals("720", Device.probe(out, "stream=width"));
        assertEquals("720", Device.probe(out, "stream=height"));
        // Three photos give 9000 ms plus or minus 300, an average of three seconds each.
        assertEquals(9000, Device.durationMs(out), 300);
        // With audio streams only, ffprobe prints one codec_type line per stream, so a trimmed
        // result of exactly "audio" means the file has one audio stream.
        assertEquals("audio", run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_type", "-of", "csv=p=0", out).trim());
    }

    @Test
    public void withNoEffectInstalledATapStillPlaysAndPausesTheSlideshow() {
        // Removing every square effect makes the editor start with none installed, and tapping the
        // root layout still toggles playback on and then off.
        VideoUtil.deleteRecursively(new File(AppPaths.effectsDir, "square"));
        EditMultiActivity editor = editor(true, "Camera/photo_1.jpg", "Camera/photo_2.jpg");
        click("dTransRootMainLayout");
        assertTrue(editor.playing);
        click("dTransRootMainLayout");
        assertFalse(editor.playing);
    }

    @Test
    public void chosenFilterIsInTheExport() {
        EditMultiActivity editor = editor(false, "Camera/photo_1.jpg", "Camera/photo_2.jpg");
        click("dFilter");
        tap(editor.filterRecycler, 1);
        assertEquals("BlackWhite", ((TextView) editor.filterRecycler.getChildAt(1).findViewById(R.id.dTransitionName)).getText());
        click("dDone");
        String out = reach(ShareActivity.class).getIntent().getStringExtra("absolutePath");
        assertEquals("1280", Device.probe(out, "stream=height"));
        // a part of the photo left of the effect's sprite: no colour left
        String stats = run("ffmpeg", "-v", "error", "-ss", "2", "-i", out, "-frames:v", "1", "-vf",
                "crop=200:480:0:400,signalstats,metadata=print:key=lavfi.signalstats.SATAVG:file=-", "-f", "null", "-");
        // If ffmpeg prints no SATAVG line, the regex leaves the whole text unchanged and
        // parseDouble throws, failing the test; otherwise the average saturation must be below 2,
        // close to grey.
        assertTrue(stats, Double.parseDouble(stats.replaceAll("(?s).*SATAVG=([0-9.]+).*", "$1")) < 2);
    }

    @Test
    public void anEffectThatIsNotThereStopsTheExportWithAMessage() {
        EditMultiActivity editor = editor(false, "Camera/photo_1.jpg", "Camera/photo_2.jpg");
        // Names an effect that is not installed, so Done has to stop with a toast. The wait allows
        // up to 300 s, and the editor must still be the top screen, with no share screen started.
        EditMultiActivity.selectedEffectName = "gone";
        click("dDone");
        assertTrue(Device.idleUntil(() -> "Effect not found".equals(ShadowToast.getTextOfLatestToast()), 300000));
        assertEquals(editor, screens.follow());
    }
}
