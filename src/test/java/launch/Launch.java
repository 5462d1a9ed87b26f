package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import device.Device;
import device.Screens;
import device.SystemFonts;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/**
 * The README's start command: starts the app from the launcher under Robolectric, as a person would, and prints
 * each screen (its activity, visible texts and buttons). System properties: "media" (the device's media folder,
 * default target/sample-media), "content" (the content server's folder, default stubs/content), "edit" (a photo: the
 * gallery's "edit" request for it, resolved through the manifest, starts the app instead of the launcher), "clicks"
 * (view id names to click in turn, "name#n" for the n-th view of that id, "android:button1" for a dialog's button,
 * "back" for the Back key, "long:name" for a long press, "drag:name=dx" drags the view dx pixels sideways,
 * "text:shown" taps the view showing that text; "wait" waits, up to 10 minutes, for the screen on top to open
 * another or to finish, as a person waits for a long job). The device's system font folder holds copies of this
 * machine's fonts while the run lasts ({@link SystemFonts}).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app, new File(System.getProperty("media", "target/sample-media")));
        ContentServer server = ContentServer.start(new File(System.getProperty("content", "stubs/content")),
                System.getProperty("token", "local-token"), new File("target/content-server.p12"));
        server.applySettings();
        boolean fonts = SystemFonts.make();
        try {
            Screens screens = new Screens();
            Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (System.getProperty("edit") != null) {
                start = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(new File(System.getProperty("edit"))), "image/*");
                ActivityInfo editor = app.getPackageManager().resolveActivity(start, 0).activityInfo;
                start.setClassName(editor.packageName, editor.name);
            }
            screens.open(start);
            screens.follow();
            System.out.print(screens.describe());
            String clicks = System.getProperty("clicks", "");
            for (String click : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
                System.out.println("> click " + click);
                Activity top = screens.top();
                if (click.trim().equals("wait")) {
                    Device.idleUntil(() -> shadowOf(top).peekNextStartedActivityForResult() != null
                            || top.isFinishing(), 600000);
                } else if (!screens.click(click.trim())) {
                    System.out.println("  no visible view " + click);
                    break;
                }
                screens.follow();
                System.out.print(screens.describe());
            }
        } finally {
            server.stop();
            if (fonts) {
                SystemFonts.remove();
            }
        }
    }
}
