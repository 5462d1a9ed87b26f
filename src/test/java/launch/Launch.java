package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import device.Device;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.ContentServer;

/**
 * The README's start command: starts the app from the launcher under Robolectric, as a person would, and prints
 * each screen (its activity, visible texts and buttons). System properties: "media" (the device's media folder,
 * default target/sample-media), "content" (the content server's folder, default stubs/content), "clicks" (view id
 * names to click in turn, "name#n" for the n-th view of that id, "android:button1" for a dialog's button).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.setUp(app, new File(System.getProperty("media", "target/sample-media")));
        ContentServer server = ContentServer.start(new File(System.getProperty("content", "stubs/content")),
                System.getProperty("token", "local-token"), new File("target/content-server.p12"));
        server.applySettings();
        try {
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            follow();
            String clicks = System.getProperty("clicks", "");
            for (String click : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
                System.out.println("> click " + click);
                View view = find(click.trim());
                if (view == null) {
                    System.out.println("  no visible view " + click);
                    break;
                }
                view.performClick();
                follow();
            }
        } finally {
            server.stop();
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Opens what the screen on top starts, goes back from what finishes, then prints the screen that stays. */
    private void follow() throws ClassNotFoundException {
        while (true) {
            Activity top = screens.peek().get();
            Device.idleUntil(() -> shadowOf(top).peekNextStartedActivityForResult() != null || top.isFinishing(), 3000);
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent);
            } else if (next != null) {
                System.out.println("  sends " + next.intent);
            } else if (top.isFinishing() && screens.size() > 1) {
                screens.pop();
                Activity back = screens.peek().get();
                shadowOf(back).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            } else if (next == null) {
                break;
            }
        }
        Activity top = screens.peek().get();
        System.out.println("== " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finished)" : ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(top, dialog.getWindow().getDecorView(), "    ");
        }
        print(top, top.getWindow().getDecorView(), "  ");
    }

    private static void print(Activity activity, View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? name(activity, view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id != null ? "[" + id + "] " : "") + view.getClass().getSimpleName() + ": "
                    + ((TextView) view).getText());
        } else if (id != null && view.isClickable()) {
            System.out.println(indent + "[" + id + "] " + view.getClass().getSimpleName() + " (button)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(activity, ((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String name(Activity activity, int id) {
        try {
            String name = activity.getResources().getResourceEntryName(id);
            return activity.getResources().getResourcePackageName(id).equals("android") ? "android:" + name : name;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The visible view of that id name, in the showing dialog first, then on the screen. */
    private View find(String click) {
        String[] parts = click.split("#");
        int index = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        Activity top = screens.peek().get();
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(top, dialog.getWindow().getDecorView(), parts[0], found);
        }
        collect(top, top.getWindow().getDecorView(), parts[0], found);
        return index < found.size() ? found.get(index) : null;
    }

    private static void collect(Activity activity, View view, String name, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() > 0 && name.equals(name(activity, view.getId()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(activity, ((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }
}
