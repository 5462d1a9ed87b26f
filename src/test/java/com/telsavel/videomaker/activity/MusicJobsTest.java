/*
 * Robolectric tests of the music screens reached from the one-photo editor: picking a device song,
 * trimming it, and downloading, clipping and caching a song from a local content server. setUp
 * builds a fresh media folder with one photo and a 10-second tone made by ffmpeg, resets the
 * static player state of SongActivity and the AudioWife singleton, empties the download folder and
 * starts the server that tearDown stops. Helpers open the editor or the trimmer and send
 * three-event drags; most tests then wait with Device.idleUntil for background work before
 * checking files, durations and activity fields.
 */
package com.telsavel.videomaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.storage.AppPaths;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.music.MarkerViewCutter;

import device.Device;
import device.Screens;

import java.io.File;
import java.nio.file.Files;

import nl.changer.audiowife.AudioWife;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ContentServer;

/** The music jobs (J26-J28) from the editor's music tab, on a 10 s tone of the device and the served song. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {
    /**
     * Each test gets its own folder, removed afterwards, so media and written files never carry
     * over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();
    /**
     * Placed under Music so the device tab lists it; 10 s long, so the list shows 00:10.
     */
    private File song;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        File media = tmp.newFolder("media");
        new File(media, "Camera").mkdirs();
        // Needs the sample media already built; the copy gives the editor a photo to open.
        Files.copy(new File("target/sample-media/Camera/photo_1.jpg").toPath(), new File(media, "Camera/photo.jpg").toPath());
        song = tone(new File(media, "Music/tone10.mp3"), 10);
        Device.setUp(app, media);
        // These static fields outlive a test in the same JVM, so a player or clip bounds from an
        // earlier test would leak into this one.
        SongActivity.mediaPlayer = null;
        SongActivity.localPlayingIndex = -1;
        SongActivity.onlinePlayingIndex = -1;
        SongActivity.clipStart = 0;
        SongActivity.clipEnd = 0;
        AudioWife.getInstance().release();
        // An earlier download would be played from cache, so each test starts with an empty
        // download folder.
        deleteAll(new File(AppPaths.DOWNLOADDIR));
        server = ContentServer.start(new File("stubs/content"), "token", new File("target/content-server.p12"));
        server.applySettings();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Uses ffmpeg's lavfi sine source, a 440 Hz tone of the given seconds encoded to MP3; -y
     * overwrites an earlier file, and waitFor blocks until ffmpeg exits so the file is complete
     * before use.
     */
    private static File tone(File out, int seconds) throws Exception {
        out.getParentFile().mkdirs();
        new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:a", "libmp3lame", out.getAbsolutePath()).inheritIO().start().waitFor();
        return out;
    }

    private static void deleteAll(File file) {
        // listFiles returns null for a plain file or a missing path, so both are handled by the
        // empty array.
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteAll(child);
        }
        file.delete();
    }

    /** The start screen installs the app's folders, then a photo opens in the one-photo editor. */
    private EditSingleActivity editor() {
        // The start screen first copies the bundled music into place; the wait ends once music.mp3
        // has the raw resource's full length, so the editor never opens on a partial copy.
        screens.open(new Intent(app, StartActivity.class));
        clickAndFollow("dStart");
        File music = new File(AppPaths.musicPath, "music.mp3");
        long raw = new File("src/main/res/raw/_default_music.mp3").length();
        assertTrue(Device.idleUntil(() -> music.length() == raw, 20000));
        return (EditSingleActivity) screens.open(new Intent(app, EditSingleActivity.class)
                .putExtra("imagePath", new File(System.getProperty("media.dir"), "Camera/photo.jpg").getAbsolutePath()));
    }

    private Activity clickAndFollow(String id) {
        // The failure message includes the screen description to show which views were there.
        assertTrue(id + "\n" + screens.describe(), screens.click(id));
        return screens.follow();
    }

    private TrimeAudioActivity trimmer() {
        TrimeAudioActivity trim = (TrimeAudioActivity) screens.open(new Intent(app, TrimeAudioActivity.class)
                .putExtra("pos", song.getAbsolutePath()).putExtra("name", song.getName()));
        // The trimmer loads its waveform and player in the background; both must be ready before
        // any drag or click.
        assertTrue(Device.idleUntil(() -> trim.waveform.initialized && trim.mediaPlayer != null, 20000));
        return trim;
    }

    private static void drag(View view, float fromX, float toX) {
        // One move between down and up, so the view jumps straight to the target x; times are 0,
        // 10 and 20 ms and y stays at 5.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    private static void type(TextView field, String text) {
        // Focus first, so the field is the focused one when its text changes, as when a user
        // types.
        assertTrue(field.requestFocus());
        field.setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void musicTabListsTheDeviceSongsPlaysATappedOneAndOpensTheTrimmerOnIt() {
        editor();
        SelectAudioActivity select = (SelectAudioActivity) clickAndFollow("dMusic");
        // Tapping the listed row shows the player bar with the tone's name and its 10 s length,
        // and starts playback.
        assertTrue(screens.describe(), screens.describe().contains("tone10.mp3"));
        screens.click("dMainRelative");
        assertEquals(View.VISIBLE, select.playAudioLayout.getVisibility());
        assertEquals("tone10.mp3", text(select, R.id.dAudioName));
        assertEquals("00:10", text(select, R.id.dDuration));
        assertTrue(AudioWife.getInstance().mMediaPlayer.isPlaying());
        screens.click("dPause");
        assertFalse(AudioWife.getInstance().mMediaPlayer.isPlaying());
        // The trimmer is opened with the song's path under pos and its file name under name.
        Activity trim = clickAndFollow("dTrimmAudio");
        assertEquals(song.getAbsolutePath(), trim.getIntent().getStringExtra("pos"));
        assertEquals("tone10.mp3", trim.getIntent().getStringExtra("name"));
    }

    @Test
    public void trimmingTwoToFiveSecondsGivesTheEditorAThreeSecondMusic() {
        EditSingleActivity editor = editor();
        clickAndFollow("dMusic");
        screens.click("dMainRelative");
        TrimeAudioActivity trim = (TrimeAudioActivity) clickAndFollow("dTrimmAudio");
        assertTrue(Device.idleUntil(() -> trim.waveform.initialized && trim.mediaPlayer != null, 20000));
        // Start at 2 s and end at 5 s, so the kept part is 5 - 2 = 3 s.
        type(trim.startTimeText, "2");
        type(trim.endTimeText, "5");
        screens.click("play");
        assertTrue(trim.mediaPlayer.isPlaying());
        // The screen draws the waveform each frame, as a device does (Robolectric draws nothing).
        assertTrue(Device.idleUntil(() -> {
            trim.waveform.draw(new Canvas());
            return !trim.playing;
        }, 10000));
        // Playback stops at the end mark: 5000 ms, within 150 ms.
        assertEquals(5000, trim.mediaPlayer.getCurrentPosition(), 150);
        screens.click("dDone");
        assertTrue(Device.idleUntil(trim::isFinishing, 20000));
        assertEquals(editor, screens.follow());
        File music = new File(AppPaths.musicPath, "music.mp3");
        // The written music is the 3 s between the marks, within 100 ms.
        assertEquals(3000, Device.durationMs(music.getPath()), 100);
        assertEquals(music.getAbsolutePath(), editor.musicPath);
        // Tapping the preview starts the editor's player on the new music.
        screens.click("LLM_bitmapSS");
        assertTrue(editor.mediaPlayer.isPlaying());
        assertEquals(3000, editor.mediaPlayer.getDuration(), 100);
    }

    @Test
    public void markersStayInsideTheSongAndOnTheirSideOfEachOther() {
        TrimeAudioActivity trim = trimmer();
        MarkerViewCutter start = trim.startMarker;
        MarkerViewCutter end = trim.endMarker;
        // The end marker starts at maxOffset; the drag moves it by the 100 px difference between
        // down and move, to maxOffset - 100.
        drag(end, 1000, 900);
        int endPosition = trim.endPosition;
        assertEquals(trim.maxOffset - 100, endPosition);
        // Dragged 5000 px right, the start marker stops at the end marker; dragged back 10000 px
        // it stops at 0.
        drag(start, 0, 5000);
        assertEquals(endPosition, trim.startPosition);
        drag(start, 5000, -5000);
        assertEquals(0, trim.startPosition);
        // Dragged past the song's end, the end marker stops at maxOffset.
        drag(end, 0, 5000);
        assertEquals(trim.maxOffset, trim.endPosition);
    }

    @Test
    public void aFailedWriteShowsTheWriteError() throws Exception {
        TrimeAudioActivity trim = trimmer();
        // A regular file in place of the music folder, so writing music.mp3 under it fails.
        AppPaths.musicPath = tmp.newFile("not-a-folder").getPath();
        screens.click("dDone");
        // Waits until the progress dialog gives way to the error dialog.
        assertTrue(Device.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 20000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(trim.getString(R.string.write_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Device.idleUntil(trim::isFinishing, 1000));
    }

    @Test
    public void aServedSongIsDownloadedAndItsFirstTwoSecondsBecomeTheEditorsMusic() throws Exception {
        EditSingleActivity editor = editor();
        // A long click on dMusic opens the song screen rather than the device song picker.
        SongActivity songs = (SongActivity) clickAndFollow("long:dMusic");
        screens.click("dOnlineLayout");
        assertTrue(Device.idleUntil(() -> songs.onlineList.getChildCount() == 1, 20000));
        assertTrue(screens.describe(), screens.describe().contains("calm_tone") && screens.describe().contains("00:03"));
        screens.click("dMainRelative");
        // The tap downloads the song, then plays it; the saved bytes must equal the served file's.
        assertTrue(Device.idleUntil(() -> SongActivity.mediaPlayer != null && SongActivity.mediaPlayer.isPlaying(), 20000));
        File served = new File("stubs/content/songs/calm_tone.mp3");
        assertArrayEquals(Files.readAllBytes(served.toPath()),
                Files.readAllBytes(new File(AppPaths.DOWNLOADDIR, "calm_tone.mp3").toPath()));
        // Drags the slider's end from the 3 s mark to the 2 s mark; clipEnd is kept in
        // milliseconds, so it becomes 2000.
        drag(songs.slider, songs.slider.valueToX(3), songs.slider.valueToX(2));
        assertEquals(2000, SongActivity.clipEnd);
        screens.click("dDone");
        assertTrue(Device.idleUntil(songs::isFinishing, 20000));
        assertEquals(editor, screens.follow());
        File clip = new File(AppPaths.TEMPDIR, "music.mp3");
        // Done clips the first 2 s of the download into TEMPDIR and hands that file to the editor.
        assertEquals(2000, Device.durationMs(clip.getPath()), 100);
        assertEquals(clip.getAbsolutePath(), editor.musicPath);
        assertEquals(2000, editor.mediaPlayer.getDuration(), 100);
    }

    @Test
    public void aCachedSongPlaysWithoutADownload() throws Exception {
        // A 1 s tone saved under the served song's name stands in the download folder before the
        // screen opens.
        File cached = tone(new File(AppPaths.DOWNLOADDIR, "calm_tone.mp3"), 1);
        byte[] before = Files.readAllBytes(cached.toPath());
        SongActivity songs = (SongActivity) screens.open(new Intent(app, SongActivity.class));
        screens.click("dOnlineLayout");
        assertTrue(Device.idleUntil(() -> songs.onlineList.getChildCount() == 1, 20000));
        screens.click("dMainRelative");
        assertTrue(SongActivity.mediaPlayer.isPlaying());
        assertEquals(cached.getAbsolutePath(), songs.currentPath);
        // The shown length is the cached tone's 1 s, not the served song's 3 s, and unchanged
        // bytes show no download overwrote it.
        assertEquals("00:01", text(songs, R.id.dEndTime));
        assertArrayEquals(before, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void withNoNetworkTheSongScreenSaysSoAndItsOkClosesIt() {
        // No active network, as on a device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SongActivity songs = (SongActivity) screens.open(new Intent(app, SongActivity.class));
        assertTrue(screens.describe(), screens.describe().contains("No Internet Connection"));
        // button1 is the dialog's positive button.
        assertTrue(screens.describe(), screens.click("android:button1"));
        assertTrue(Device.idleUntil(songs::isFinishing, 1000));
    }

    @Test
    public void previousBeforeAnySongIsChosenKeepsNoneChosen() {
        SelectAudioActivity select = (SelectAudioActivity) screens.open(new Intent(app, SelectAudioActivity.class));
        // With nothing chosen, previous must keep audioPosition at -1 rather than move to another
        // index.
        select.previousView.performClick();
        assertEquals(-1, com.telsavel.videomaker.other.Application.audioPosition);
    }

    @Test
    public void leavingTheTrimmerStopsItsTicker() {
        ActivityController<TrimeAudioActivity> controller = Robolectric.buildActivity(TrimeAudioActivity.class,
                new Intent(app, TrimeAudioActivity.class).putExtra("pos", song.getAbsolutePath()).putExtra("name", song.getName())).setup();
        TrimeAudioActivity trim = controller.get();
        assertTrue(Device.idleUntil(() -> trim.waveform.initialized && trim.mediaPlayer != null, 20000));
        controller.pause().stop().destroy();
        // After destroy no refresh is pending on the handler, so the ticker cannot run on a closed
        // screen.
        assertFalse(trim.handler.hasCallbacks(trim.refreshTask));
    }

    @Test
    public void theDeviceTabListsOnlyMp3sAndPickingAgainReleasesTheOldPlayer() throws Exception {
        // A wav copy of the same tone, which the device tab must leave out.
        Files.copy(song.toPath(), new File(song.getParentFile(), "tone10.wav").toPath());
        SongActivity songs = (SongActivity) screens.open(new Intent(app, SongActivity.class));
        assertTrue(screens.describe(), screens.describe().contains("tone10.mp3") && !screens.describe().contains("tone10.wav"));
        screens.click("dMainRelative");
        MediaPlayer first = SongActivity.mediaPlayer;
        screens.click("dMainRelative");
        // The second tap ends the first player (END state) and plays on a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(SongActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void aFailedClipClosesTheSongScreenCancelled() throws Exception {
        // A regular file in place of the temp folder, so writing the clip fails and the screen
        // closes with RESULT_CANCELED.
        AppPaths.TEMPDIR = tmp.newFile("not-a-folder").getPath();
        SongActivity songs = (SongActivity) screens.open(new Intent(app, SongActivity.class));
        screens.click("dMainRelative");
        screens.click("dDone");
        assertTrue(Device.idleUntil(songs::isFinishing, 20000));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(songs).getResultCode());
    }

    @Test
    public void theSongListComesOverTls() {
        // With the proxy property cleared, the request goes straight to the local server; the list
        // must still fill with its one song.
        System.clearProperty("http.proxyHost");
        SongActivity songs = (SongActivity) screens.open(new Intent(app, SongActivity.class));
        screens.click("dOnlineLayout");
        assertTrue(Device.idleUntil(() -> songs.onlineList.getChildCount() == 1, 20000));
    }
}
