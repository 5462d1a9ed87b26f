/*
 * Checks the start screen's buttons and the screens they open, mostly by opening StartActivity
 * directly and clicking ids through Screens. Outgoing intents are read from the Robolectric
 * shadow's started-activity queue, so nothing outside the app is launched. Before each test, setUp
 * prepares the device state, empties the more-apps list and sets the ad provider and consent
 * flags, so every test starts from the same static values. Tests that need served content start a
 * ContentServer on the stub folder and stop it in a finally block.
 */
package com.telsavel.videomaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.AppPaths;

import com.telsavel.videomaker.R;

import device.Device;
import device.Screens;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import promo.AdManager;
import server.ContentServer;

/** The start screen's jobs and the screens it opens (J02-J09, J36), clicked as a person does. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        Device.setUp(app, new File("target/sample-media"));
        MainActivity.moreAppsList.clear();
        AdManager.adProvider = "google";
        AdManager.personalizedFlag = "true";
        AdManager.underageFlag = "false";
    }

    private StartActivity start() {
        return (StartActivity) screens.open(new Intent(app, StartActivity.class));
    }

    /**
     * Fails with the id and the screen description when the click finds nothing, then returns
     * whatever activity ended up on top.
     */
    private Activity clickAndFollow(String id) {
        assertTrue(id + "\n" + screens.describe(), screens.click(id));
        return screens.follow();
    }

    /**
     * The top activity is taken before the click because the click may start another one. The
     * result is that activity's next started intent, or null when it started none; whether the
     * click landed is not asserted here.
     */
    private Intent sent(String id) {
        Activity top = screens.top();
        screens.click(id);
        return shadowOf(top).getNextStartedActivity();
    }

    /** "relative/path size" of every file under root; a style file named as its folder is stored as a .gif. */
    private static TreeSet<String> tree(File root, boolean gifs, String prefix) {
        TreeSet<String> out = new TreeSet<>();
        File[] files = root.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = gifs && file.getName().equals(root.getName()) ? file.getName() + ".gif" : file.getName();
            if (file.isDirectory()) {
                out.addAll(tree(file, gifs, prefix + name + "/"));
            } else {
                out.add(prefix + name + " " + file.length());
            }
        }
        return out;
    }

    @Test
    public void startInstallsTheBundledContentAndOpensHome() throws Exception {
        start();
        assertTrue(clickAndFollow("dStart") instanceof HomeActivity);
        File assets = new File("src/main/assets");
        File music = new File(AppPaths.musicPath, "music.mp3");
        File raw = new File("src/main/res/raw/_default_music.mp3");
        // The wait's result is ignored on purpose: if the 20 s pass, the asserts below still run
        // and fail, showing the first tree that differs.
        Device.idleUntil(() -> tree(new File(AppPaths.effectsDir), false, "").equals(tree(new File(assets, "effect"), true, ""))
                && tree(new File(AppPaths.stickerPath), false, "").equals(tree(new File(assets, "sticker"), false, ""))
                && tree(new File(AppPaths.coverPath), false, "").equals(tree(new File(assets, "cover"), false, ""))
                && music.length() == raw.length(), 20000);
        assertEquals(tree(new File(assets, "effect"), true, ""), tree(new File(AppPaths.effectsDir), false, ""));
        assertEquals(tree(new File(assets, "sticker"), false, ""), tree(new File(AppPaths.stickerPath), false, ""));
        assertEquals(tree(new File(assets, "cover"), false, ""), tree(new File(AppPaths.coverPath), false, ""));
        assertEquals(raw.length(), music.length());
        // Sizes can match while contents differ, so the bundled music is also compared byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(raw.toPath()), Files.readAllBytes(music.toPath()));
    }

    @Test
    public void deniedPermissionsStopAtAToast() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
        StartActivity start = start();
        Activity asking = clickAndFollow("dCreation");
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        // Answers the permission request with request code 1: the first permission denied and the
        // other two granted (0 is PERMISSION_GRANTED). That alone should send the user back to the
        // start screen with a toast.
        asking.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals(start, screens.follow());
        assertEquals("Allow Permission First !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheStoreLink() {
        start();
        Intent share = sent("dShare");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Video Maker:-\nPlease download via below link. \nhttps://play.google.com/store/apps/details?id="
                + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePageOrSaysThereIsNoStore() {
        start();
        // Robolectric does not check by default that an activity can handle an intent, so the
        // first tap records the store intent.
        Intent rate = sent("dRate");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        // With activity checking on, a start that matches no handler throws
        // ActivityNotFoundException; the second tap therefore starts nothing, and the app shows
        // its no-store toast.
        shadowOf(app).checkActivities(true);
        assertNull(sent("dRate"));
        assertEquals("Play Store is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        start();
        Intent policy = sent("dTextPrivacyPolicy");
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/policy", policy.getDataString());
    }

    @Test
    public void moreAppsRowShowsTheServedIconsAndOpensTheTappedLink() throws Exception {
        // The server reads its content from the stub folder and is given a token and a keystore
        // file; the finally block stops it even when an assertion fails.
        ContentServer server = ContentServer.start(new File("stubs/content"), "token", new File("target/content-server.p12"));
        server.applySettings();
        try {
            // Goes through the launcher instead of opening StartActivity directly. The row's
            // second icon must be decoded into a BitmapDrawable within 10 s, and tapping that
            // row's name sends its link.
            screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            StartActivity start = (StartActivity) screens.follow();
            assertEquals(View.VISIBLE, start.findViewById(R.id.linAds).getVisibility());
            RecyclerView row = start.findViewById(R.id.recAds);
            ImageView icon = row.getChildAt(1).findViewById(R.id.imgIcon);
            assertTrue(Device.idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable, 10000));
            Intent link = sent("txtName#1");
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://play.example/store/apps/details?id=com.example.slides", link.getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void backAsksFirstNoStaysAndYesLeaves() {
        StartActivity start = start();
        // The first back press opens the exit dialog and No dismisses it without finishing; a
        // second press shows a fresh dialog, and Yes finishes the activity.
        screens.click("back");
        screens.click("dNo");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(start.isFinishing());
        screens.click("back");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        screens.click("dYes");
        assertTrue(start.isFinishing());
    }

    @Test
    public void homeOpensTheAlbumForManyPhotosForOnePhotoAndForAVideo() {
        start();
        clickAndFollow("dStart");
        Activity album = clickAndFollow("dMultiImage");
        assertTrue(album instanceof AlbumActivity);
        assertEquals(View.VISIBLE, album.findViewById(R.id.dDone).getVisibility());
        album.finish();
        assertTrue(screens.follow() instanceof HomeActivity);
        album = clickAndFollow("dSingleImage");
        assertTrue(album instanceof AlbumActivity);
        // The same album screen serves both modes: Done is visible for several photos and only
        // INVISIBLE, still taking its space, for one photo.
        assertEquals(View.INVISIBLE, album.findViewById(R.id.dDone).getVisibility());
        album.finish();
        screens.follow();
        assertTrue(clickAndFollow("dSelectVideo") instanceof AlbumVideoActivity);
    }

    /**
     * Built anew on each call; the tests use it as the folder the creations screen lists.
     */
    private File exports() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "FireVideoMaker");
    }

    @Test
    public void creationsListTheExportedVideosAndOpenTheTappedOne() throws Exception {
        exports().mkdirs();
        for (String name : new String[]{"Video_1.mp4", "Video_2.mp4"}) {
            // Files.copy throws if the target already exists, so this setup needs the DCIM folder
            // free of these two names.
            Files.copy(new File("target/sample-media/Movies/clip.mp4").toPath(), new File(exports(), name).toPath());
        }
        start();
        Activity creations = clickAndFollow("dCreation");
        // Opening the creations screen is what points the output folder at the DCIM export folder.
        assertEquals(exports().getAbsolutePath(), AppPaths.outputDir);
        RecyclerView grid = creations.findViewById(R.id.dCreationRecycle);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, creations.findViewById(R.id.dCreationNotFound).getVisibility());
        screens.click("dCreationThumb#1");
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        // Tapping thumb #1 hands the share screen the file's absolute path, and the test only
        // checks that the file lies in the export folder.
        assertTrue(new File(open.getStringExtra("absolutePath")).getParentFile().equals(exports()));
    }

    @Test
    public void creationsWithNoExportsShowTheEmptyText() {
        start();
        Activity creations = clickAndFollow("dCreation");
        assertEquals(View.VISIBLE, creations.findViewById(R.id.dCreationNotFound).getVisibility());
    }

    @Test
    public void adsThatNeverFillLeaveEveryScreenWorking() {
        StartActivity start = start();
        assertEquals(View.VISIBLE, start.findViewById(R.id.dBannerLayout).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.my_template).getVisibility());
        for (String[] path : new String[][]{{"dCreation"}, {"dStart", "dMultiImage"}, {"dStart", "dSelectVideo"}}) {
            Activity screen = null;
            for (String id : path) {
                screen = clickAndFollow(id);
            }
            // Copied into a local because the lambda below needs an effectively final variable,
            // and screen is reassigned in the loop.
            Activity shown = screen;
            // Each screen gets up to 3 s for its unfilled banner to become GONE. Afterwards every
            // activity above the start screen is finished, so the next path starts from the same
            // place.
            assertTrue(shown + " banner", Device.idleUntil(() -> shown.findViewById(R.id.dAdBanner).getVisibility() == View.GONE, 3000));
            while (screens.top() != start) {
                screens.top().finish();
                screens.follow();
            }
        }
    }
}
