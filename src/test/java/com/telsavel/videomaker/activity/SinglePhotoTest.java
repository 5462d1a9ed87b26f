/*
 * Robolectric tests of the one-photo path from the launcher: picking a photo and format, swapping
 * effects, frames and stickers, rendering an mp4 through the process screen, sharing it and the
 * review prompt on repeated share visits. Each test sets up the device on the sample media and
 * clears RateConfig.instance, so rate state starts empty. editor clicks through to the editor in a
 * chosen format; done clicks Done and returns the intent the editor would start, without
 * rendering, which tests read for its command string or open to render. Colours are compared with
 * a tolerance to allow for JPEG and video encoding.
 */
package com.telsavel.videomaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import app.storage.AppPaths;

import com.telsavel.videomaker.R;
import com.telsavel.videomaker.other.Application;

import device.Device;
import device.Screens;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import promo.RateConfig;

/** The one-photo path: pick, effect, frame, stickers, render, share and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class SinglePhotoTest {
    /**
     * The render test compares the video's frame with this photo's pixel at (240, 240).
     */
    private static final File PHOTO = new File("target/sample-media/Pictures/bars.jpg");
    private final Context app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        Device.setUp(RuntimeEnvironment.getApplication(), new File("target/sample-media"));
        // A static instance would carry rate prompt state from an earlier test.
        RateConfig.instance = null;
    }

    private Activity step(String click) {
        // Fails with the screen's description if the view to click is not there.
        assertTrue(click + " in\n" + screens.describe(), screens.click(click));
        return screens.follow();
    }

    /** From the launcher to the editor on the photo of the first folder (bars.jpg), in that format. */
    private EditSingleActivity editor(String format) {
        screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The launcher's first screen is followed before the start screen is clicked.
        screens.follow();
        step("dStart");
        step("dSingleImage");
        step("dMainLayout#2");
        step(format);
        return (EditSingleActivity) step("dContinue");
    }

    /** Done, without rendering: what the editor hands to the process screen. */
    private Intent done(EditSingleActivity editor) {
        screens.click("dDone");
        // The intent is recorded, not run, so nothing renders until a test opens it.
        return shadowOf(editor).getNextStartedActivity();
    }

    /**
     * Sums the red, green and blue gaps and ignores alpha: 200 vs 180, 10 vs 20 and 0 vs 5 give 20
     * + 10 + 5 = 35, which passes.
     */
    private static void assertColour(int expected, int actual) {
        assertTrue(expected + " vs " + actual, Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 60);
    }

    @Test
    public void aTappedPhotoIsCopiedAndEditedInTheChosenFormat() {
        EditSingleActivity editor = editor("dSquare");
        File copy = new File(AppPaths.slideshowImagePath, "selected_0.jpg");
        // The editor works on a copy named selected_0.jpg, not on the picked file.
        assertEquals(copy.getAbsolutePath(), editor.getIntent().getStringExtra("imagePath"));
        Bitmap copied = BitmapFactory.decodeFile(copy.getPath());
        // The copy keeps a 3:4 shape (such as 720 by 960) while the video size becomes 720 by 720.
        assertEquals(0.75, copied.getWidth() / (double) copied.getHeight(), 0.01);
        assertEquals(720, Application.videoWidth);
        assertEquals(720, Application.videoHeight);
    }

    @Test
    public void doneRendersPhotoEffectAndMusicIntoAnMp4ToShare() throws Exception {
        EditSingleActivity editor = editor("dPortrait");
        assertTrue(editor.mediaPlayer.isPlaying());
        assertTrue(editor.gifDrawable.isRunning());
        int musicSeconds = Device.durationMs(editor.musicPath) / 1000;
        // Opening the done intent renders; the process screen then starts the share screen.
        ProcessActivity process = (ProcessActivity) screens.open(done(editor));
        assertTrue(screens.follow() instanceof ShareActivity);
        // The progress text shows a positive whole percentage, such as "Processing 100 %".
        assertTrue(process.progressText.getText().toString().matches("Processing [1-9]\\d* %"));
        File video = new File(screens.top().getIntent().getStringExtra("absolutePath"));
        assertEquals(new File(AppPaths.outputDir), video.getParentFile());
        // The video lasts the music's whole seconds: music of 7.4 s gives 7 s, 7000 ms within 100
        // ms.
        assertEquals(musicSeconds * 1000, Device.durationMs(video.getPath()), 100);
        assertEquals("1280", Device.probe(video.getPath(), "stream=height"));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(video.getPath());
        // The upper middle, where no effect draws: the photo's green bar.
        assertColour(BitmapFactory.decodeFile(PHOTO.getPath()).getPixel(240, 240), retriever.getFrameAtTime(2000000, 2).getPixel(360, 480));
        // The temp folder is deleted once the render ends.
        assertFalse(new File(AppPaths.TEMPDIR).exists());
    }

    @Test
    public void theNewestDownloadAndATappedEffectReplaceTheOverlay() throws Exception {
        EditSingleActivity editor = editor("dPortrait");
        screens.click("dMoreEffectImage");
        // Simulates the effect store: its download is a copy of the first effect's gif saved as
        // fire9.
        Intent store = shadowOf(editor).getNextStartedActivityForResult().intent;
        File downloaded = new File(AppPaths.effectsDir, "portrait/fire9");
        downloaded.mkdirs();
        Files.copy(new File(editor.effectFiles[0], editor.effectFiles[0].getName() + ".gif").toPath(), new File(downloaded, "fire9.gif").toPath());
        // Result code 1 with the folder path ending in a slash; the editor selects fire9, at
        // position 2.
        shadowOf(editor).receiveResult(store, 1, new Intent().putExtra("effectPath", downloaded.getPath() + "/"));
        assertEquals("fire9", editor.effectName);
        assertEquals(2, editor.effectAdapter.selectedPosition);
        Object shown = editor.gifDrawable;
        // Lets pending main-thread work run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        step("dEffectThumb#0");
        String tapped = editor.effectFiles[0].getName();
        assertEquals(tapped, editor.effectName);
        assertNotSame(shown, editor.gifDrawable);
        String command = done(editor).getStringExtra("commandString");
        // The command reads the tapped effect's frames as PNGs with three-digit numbers, such as
        // name_007.png.
        assertTrue(command, command.contains(File.separator + tapped + "_%03d.png"));
    }

    @Test
    public void aTappedEffectRestartsTheMusicOnANewPlayerAndRendersTheBundledTrackWhenTheFileIsGone() throws Exception {
        EditSingleActivity editor = editor("dPortrait");
        MediaPlayer first = editor.mediaPlayer;
        // With its music file deleted, the editor must restore the bundled track.
        new File(editor.musicPath).delete();
        step("dEffectThumb#0");
        // The tap ends the old player (END state) and plays the music on a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(editor.mediaPlayer.isPlaying());
        String command = done(editor).getStringExtra("commandString");
        assertTrue(command, command.contains(" amovie=" + editor.musicPath + ":"));
        // The restored file equals the bundled raw track, byte for byte.
        assertArrayEquals(app.getResources().openRawResource(R.raw._default_music).readAllBytes(), Files.readAllBytes(new File(editor.musicPath).toPath()));
    }

    @Test
    public void anEffectWithoutItsFilesStillPausesAndResumesWithTheMusicAndDoneSaysItIsMissing() {
        EditSingleActivity editor = editor("dPortrait");
        screens.click("dMoreEffectImage");
        Intent store = shadowOf(editor).getNextStartedActivityForResult().intent;
        File downloaded = new File(AppPaths.effectsDir, "portrait/snow");
        downloaded.mkdirs();
        // An empty effect folder with no trailing slash: no gif, so gifDrawable stays null.
        shadowOf(editor).receiveResult(store, 1, new Intent().putExtra("effectPath", downloaded.getPath()));
        assertNull(editor.gifDrawable);
        // Two taps on the preview pause and then resume the music even with no effect shown.
        screens.click("LLM_bitmapSS");
        assertFalse(editor.mediaPlayer.isPlaying());
        screens.click("LLM_bitmapSS");
        assertTrue(editor.mediaPlayer.isPlaying());
        screens.click("dMusic");
        assertEquals(SelectAudioActivity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screens.click("dDone");
        // Done refuses to start the render and shows a toast instead.
        assertEquals("Effect not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedFrameCoversThePictureInTheSnapshot() {
        EditSingleActivity editor = editor("dPortrait");
        step("dFrame");
        step("dFrameThumb#1");
        // The tapped frame's own drawable is shown over the photo.
        assertSame(editor.frameList.get(1), editor.frameImage.getDrawable());
        done(editor);
        Bitmap frame = BitmapFactory.decodeFile(editor.framePath);
        // Two pixels in from the left edge, at mid height, the frame's border colour must show in
        // the saved snapshot.
        assertColour(Color.rgb(255, 214, 0), frame.getPixel(2, frame.getHeight() / 2));
    }

    @Test
    public void aStickerFromAPackLandsOnTheOverlayAndSnapshot() {
        EditSingleActivity editor = editor("dPortrait");
        step("dSticker");
        assertEquals(2, editor.categoryRecycler.getAdapter().getItemCount());
        // The category files' order is not fixed, so the index of the heart pack is looked up by
        // name.
        int heart = editor.categoryFiles[0].getName().equals("heart") ? 0 : 1;
        step("dStickerThumb#" + heart);
        assertEquals(2, editor.stickerRecycler.getAdapter().getItemCount());
        step("dStickerThumb#2");
        assertFalse(editor.stickerDialog.isShowing());
        // Picking a sticker closes the dialog and adds one sticker to the shared static sticker
        // view.
        assertEquals(1, EditSingleActivity.stickerView.stickers.size());
        done(editor);
        Bitmap snapshot = BitmapFactory.decodeFile(editor.bitmapPath);
        Bitmap sticker = BitmapFactory.decodeFile(editor.stickerFiles[0].getPath());
        // The sticker is placed at the centre, so the snapshot's centre matches the sticker's
        // pixel at (48, 48).
        assertColour(sticker.getPixel(48, 48), snapshot.getPixel(snapshot.getWidth() / 2, snapshot.getHeight() / 2));
    }

    private ShareActivity share() throws Exception {
        // Copies a sample clip into the public DCIM folder, replacing any earlier copy, and opens
        // the share screen on it.
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Video_1.mp4");
        video.getParentFile().mkdirs();
        Files.copy(new File("target/sample-media/Movies/clip.mp4").toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return (ShareActivity) screens.open(new Intent(app, ShareActivity.class).putExtra("absolutePath", video.getPath()));
    }

    @Test
    public void shareTargetsGetTheVideoOrAreMissing() throws Exception {
        // With activity checks on, starting an intent that no installed activity resolves fails,
        // as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity share = share();
        screens.click("dWhatsapp");
        // The first target is not installed, so only a toast appears and no intent is started.
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(instagram);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "video/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(instagram, send);
        screens.click("dInstagram");
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        // The sent intent grants read access to its stream URI, and that URI must read back the
        // video's exact bytes.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Files.readAllBytes(new File(share.videoPath).toPath()), app.getContentResolver().openInputStream(uri).readAllBytes());
        screens.click("dMoreApps");
        // The last button sends an intent with no package, so the system picks the app.
        assertNull(shadowOf(share).getNextStartedActivity().getPackage());
    }

    @Test
    public void theThirdShareAsksForAReviewAndTheNextWaits() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("android_rate_pref_file", 0);
        // Four visits: the launch count rises by one each time, the review shows on the third only
        // and the remind interval is set from the third on.
        for (int visit = 1; visit <= 4; visit++) {
            share();
            if (visit == 4) {
                // Reset before the fourth visit, so true there would mean a second prompt.
                RateConfig.instance.reviewShown = false;
            }
            // Lets the delayed prompt check run before the counts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(visit, prefs.getInt("android_rate_launch_times", 0));
            assertEquals("visit " + visit, visit == 3, RateConfig.instance.reviewShown);
            assertEquals(visit >= 3, prefs.getLong("android_rate_remind_interval", 0) > 0);
        }
    }
}
