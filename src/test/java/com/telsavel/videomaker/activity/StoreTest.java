/*
 * Exercises the effect and sticker stores against a local ContentServer, which is started from the
 * stub content before each test and stopped after it. Downloads and unpacking run asynchronously,
 * so the tests poll with Device.idleUntil, either for the progress dialog to close or for the
 * store to finish. The editor tests go through the launcher and the Start screen and then open the
 * one-photo editor. The other tests open a store directly, with its target folder moved into a
 * TemporaryFolder, so the installed content folders stay untouched.
 */
package com.telsavel.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EffectDownloadAdapter;
import app.media.MediaUtils;
import app.storage.AppPaths;

import device.Device;
import device.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/** J24, J25: the effect and sticker stores against the content server, called from the one-photo editor. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * JUnit creates a new temporary folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        Device.setUp(app, new File("target/sample-media"));
        // Square format makes the installed effects land under the square subfolder that the
        // effect test checks.
        com.telsavel.videomaker.other.Application.isSquare = true;
        server = ContentServer.start(new File("stubs/content"), "token", new File("target/content-server.p12"));
        server.applySettings();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launcher, Start (installs the bundled content), then the editor as the album opens it. */
    private EditSingleActivity editor() {
        screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screens.follow();
        screens.click("dStart");
        screens.follow();
        // The bundled fire sticker folder is taken as the sign that the Start screen's install has
        // finished; without this wait the editor could open before the installed content is on
        // disk.
        assertTrue(Device.idleUntil(() -> new File(AppPaths.stickerPath, "fire/fire").isDirectory(), 20000));
        Intent edit = new Intent(app, EditSingleActivity.class).putExtra("imagePath", new File("target/sample-media/Camera/photo_1.jpg").getAbsolutePath());
        screens.open(edit);
        return (EditSingleActivity) screens.follow();
    }

    /** Taps the first item's download button once the list shows, then returns to the caller. */
    private void downloadFirst(RecyclerView list) {
        assertTrue(Device.idleUntil(() -> list.getAdapter() != null && list.findViewById(com.telsavel.videomaker.R.id.dDownload) != null, 20000));
        assertTrue(screens.click("dDownload"));
        assertTrue(Device.idleUntil(screens.top()::isFinishing, 30000));
        screens.follow();
    }

    @Test
    public void servedEffectIsInstalledAndSelectedInTheEditor() {
        EditSingleActivity editor = editor();
        screens.click("dMoreEffectImage");
        AnimStoreActivity store = (AnimStoreActivity) screens.follow();
        downloadFirst(store.effectRecycler);
        assertEquals("snow", editor.effectName);
        assertTrue(new File(AppPaths.effectsDir, "square/snow/snow.gif").isFile());
        // The served snow effect unpacks to a gif and a png_20 folder of three frames, and the
        // editor selects and starts the new effect.
        assertEquals(3, new File(AppPaths.effectsDir, "square/snow/png_20").list().length);
        assertEquals("snow", editor.effectFiles[editor.effectAdapter.selectedPosition].getName());
        assertTrue(editor.gifDrawable.isRunning());
    }

    @Test
    public void servedPackIsInstalledAndShownInTheStickerSheet() {
        EditSingleActivity editor = editor();
        screens.click("dSticker");
        screens.click("dMoreApps");
        StickerStoreActivity store = (StickerStoreActivity) screens.follow();
        downloadFirst(store.stickerRecycle);
        // The store records the pack's inner folder with a trailing separator, and the editor's
        // sheet then shows that folder's two stickers and lists hearts among its categories.
        assertEquals(new File(AppPaths.stickerPath, "hearts/hearts") + File.separator, store.stickerFileName);
        assertEquals(2, editor.stickerRecycler.getAdapter().getItemCount());
        assertEquals(new File(AppPaths.stickerPath, "hearts/hearts"), editor.stickerFiles[0].getParentFile());
        assertTrue(java.util.Arrays.asList(editor.categoryFiles).contains(new File(AppPaths.stickerPath, "hearts")));
    }

    private StickerStoreActivity stickerStore(File stickerRoot) {
        // Reassigns the shared static sticker root before opening, so the store reads and installs
        // into the given folder, and later code in the same test sees that folder too.
        AppPaths.stickerPath = stickerRoot.getPath();
        return (StickerStoreActivity) screens.open(new Intent(app, StickerStoreActivity.class));
    }

    /** Picks url as the list's download button does, and waits until downloading and unpacking end. */
    private static void pick(EffectDownloadAdapter adapter, String url) {
        // Calls the listener directly with any URL, including ones the list never serves; the 20 s
        // wait ends when the progress dialog closes, whether the download worked or not.
        adapter.listener.onEffectSelected(url);
        assertTrue(Device.idleUntil(() -> !MediaUtils.progressDialog.isShowing(), 20000));
    }

    @Test
    public void storesStayOpenWhenTheDownloadFailsOrIsNoArchive() throws Exception {
        AppPaths.effectsDir = temp.newFolder("effects").getPath();
        AnimStoreActivity effects = (AnimStoreActivity) screens.open(new Intent(app, AnimStoreActivity.class));
        assertTrue(Device.idleUntil(() -> effects.storeAdapter != null, 20000));
        // The first URL is missing from the server, and the second downloads fine but is JSON, not
        // a zip archive; neither case finishes the store.
        pick(effects.storeAdapter, server.baseUrl() + "/zip/gone.zip");
        pick(effects.storeAdapter, server.baseUrl() + "/files/config.json");
        assertFalse(effects.isFinishing());
        StickerStoreActivity stickers = stickerStore(temp.newFolder("stickers"));
        assertTrue(Device.idleUntil(() -> stickers.stickerAdapter != null, 20000));
        pick(stickers.stickerAdapter, server.baseUrl() + "/zip/gone.zip");
        assertFalse(stickers.isFinishing());
    }

    @Test
    public void downloadTapWhileTheListChangesIsIgnored() throws Exception {
        StickerStoreActivity store = stickerStore(temp.newFolder("stickers"));
        assertTrue(Device.idleUntil(() -> store.stickerRecycle.findViewById(com.telsavel.videomaker.R.id.dDownload) != null, 20000));
        // After notifyDataSetChanged, RecyclerView holders report no adapter position until the
        // next layout pass, so a click at that moment must be ignored and savedPath stays null.
        store.stickerAdapter.notifyDataSetChanged();
        store.stickerRecycle.findViewById(com.telsavel.videomaker.R.id.dDownload).performClick();
        assertNull(store.savedPath);
    }

    @Test
    public void packListShowsTheEmptyTextWhenTheTokenIsRefusedOrEveryPackIsInstalled() throws Exception {
        // The system property carries an expired token, and the store must end up showing the
        // empty text with its progress dialog closed, within 60 s.
        System.setProperty("avcore.stickerToken", "expired");
        StickerStoreActivity refused = stickerStore(temp.newFolder("stickers"));
        assertTrue(Device.idleUntil(() -> refused.emptyText.getVisibility() == View.VISIBLE, 60000));
        assertFalse(refused.progressDialog.isShowing());
        // Settings are applied again after the refused case, and only then is the second store
        // opened on a folder that already holds hearts; that store lists zero packs and shows the
        // empty text.
        server.applySettings();
        assertTrue(new File(temp.getRoot(), "stickers/hearts").mkdir());
        StickerStoreActivity store = stickerStore(new File(temp.getRoot(), "stickers"));
        assertTrue(Device.idleUntil(() -> store.stickerAdapter != null, 20000));
        assertEquals(0, store.stickerAdapter.getItemCount());
        assertEquals(View.VISIBLE, store.emptyText.getVisibility());
    }

    @Test
    public void packWithAnEntryOutsideTheStickerFolderIsNotExtracted() throws Exception {
        File content = temp.newFolder("content");
        assertTrue(new File(content, "stickers/ok/ok").mkdirs());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(content, "evil.zip")))) {
            // Each entry holds one byte. Unpacked under temp/stickers, "../escaped.png" would land
            // at temp/escaped.png, one level up.
            for (String entry : new String[] {"evil/evil/a.png", "../escaped.png"}) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(1);
            }
        }
        // The server serves a fixed content folder, so it is restarted on the new folder that
        // holds the built archive.
        server.stop();
        server = ContentServer.start(content, "token", new File("target/content-server.p12"));
        server.applySettings();
        StickerStoreActivity store = stickerStore(temp.newFolder("stickers"));
        assertTrue(Device.idleUntil(() -> store.stickerAdapter != null, 20000));
        pick(store.stickerAdapter, server.baseUrl() + "/files/evil.zip");
        assertFalse(new File(temp.getRoot(), "escaped.png").exists());
        // Neither the escaping file nor the pack's own folder may exist, so the whole archive is
        // refused, not just its bad entry.
        assertFalse(new File(temp.getRoot(), "stickers/evil").exists());
    }
}
