/*
 * Launches the app from its launcher intent to the start screen against a local content server and
 * checks the list in recAds. setUp points the device at the sample media and empties the static
 * MainActivity.moreAppsList, since entries left by an earlier test would change the count. One
 * test serves the stub content and expects two entries shown on screen; the other starts and stops
 * the server before launch and expects an empty list, so a failed fetch still lets the start
 * screen open.
 */
package com.telsavel.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavel.videomaker.R;

import device.Device;
import device.Screens;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        Device.setUp(app, new File("target/sample-media"));
        MainActivity.moreAppsList.clear();
    }

    /**
     * Follows the launcher to the next screen; any screen other than StartActivity fails the cast.
     */
    private StartActivity launch() {
        screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return (StartActivity) screens.follow();
    }

    @Test
    public void launcherFetchesTheConfigAndStartScreenShowsTheServedApps() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/content"), "token", new File("target/content-server.p12"));
        // Started and configured before launch, since the launcher fetches its config while
        // starting.
        server.applySettings();
        try {
            StartActivity start = launch();
            RecyclerView apps = start.findViewById(R.id.recAds);
            assertEquals(2, apps.getAdapter().getItemCount());
            assertTrue(screens.describe(), screens.describe().contains("Photo Collage"));
            assertTrue(screens.describe().contains("Slide Editor"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void launcherWithTheServerDownStillReachesTheStartScreen() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/content"), "token", new File("target/content-server.p12"));
        server.applySettings();
        // The app is set up for a server that no longer answers, so the fetch fails.
        server.stop();
        StartActivity start = launch();
        assertEquals(0, ((RecyclerView) start.findViewById(R.id.recAds)).getAdapter().getItemCount());
    }
}
