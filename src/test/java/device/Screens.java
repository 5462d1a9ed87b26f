package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens a person walks through: opens what the screen on top starts, goes back (with its result) from what
 * finishes, clicks views by their id names and prints what a screen shows.
 */
public final class Screens {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Instant opened = Instant.now();

    public Activity top() {
        return screens.peek().get();
    }

    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            opened = Instant.now();
            screens.push(Robolectric.buildActivity(type, intent).setup());
            Device.run(100);
            return top();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The device turned: the screen on top is made anew from the state it saved (its first frame drawn at once). */
    public Activity recreate() {
        ShadowChoreographer.setPaused(false);
        screens.peek().recreate();
        ShadowChoreographer.setPaused(true);
        Device.run(100);
        return top();
    }

    /**
     * Opens what the screen on top starts and goes back from what finishes, until a screen stays 3 s
     * while the app is not at work; returns it.
     */
    public Activity follow() {
        while (true) {
            Activity top = top();
            long[] lastBusy = {System.currentTimeMillis()};
            Device.idleUntil(() -> {
                lastBusy[0] = busy() ? System.currentTimeMillis() : lastBusy[0];
                return shadowOf(top).peekNextStartedActivityForResult() != null || top.isFinishing()
                        || System.currentTimeMillis() - lastBusy[0] > 3000;
            }, 300000);
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent);
            } else if (next != null) {
                System.out.println("  sends " + next.intent);
            } else if (top.isFinishing() && screens.size() > 1) {
                screens.pop();
                shadowOf(top()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            } else {
                shadowOf(Looper.getMainLooper()).idle();
                return top;
            }
        }
    }

    /** The app is at work: its progress dialog shows, or an ffmpeg started since the last screen opened runs. */
    private boolean busy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("dWaitText", "id", dialog.getContext().getPackageName())) != null) {
            return true;
        }
        return ProcessHandle.current().descendants().anyMatch(p -> p.info().command().orElse("").endsWith("ffmpeg")
                && p.info().startInstant().orElse(Instant.MIN).isAfter(opened.minusSeconds(1)));
    }

    /**
     * Clicks the visible view of that id name ("name#n": the n-th), in the showing dialog first, or its nearest
     * clickable parent if it takes no clicks itself, as a tap does; "back" presses Back; "long:name" presses the view
     * long; "drag:name=dx" drags the view dx pixels sideways; "text:shown" taps the view showing that text (a row of a
     * dialog's list). False if no such view.
     */
    public boolean click(String click) {
        if (click.equals("back")) {
            top().onBackPressed();
            return true;
        }
        boolean longPress = click.startsWith("long:");
        boolean drag = click.startsWith("drag:");
        String[] dragBy = click.split("=");
        String[] parts = dragBy[0].substring(longPress || drag ? 5 : 0).split("#");
        int index = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), parts[0], found);
        }
        collect(top().getWindow().getDecorView(), parts[0], found);
        if (index >= found.size()) {
            return false;
        }
        View view = found.get(index);
        if (drag) {
            drag(view, Float.parseFloat(dragBy[1]));
            return true;
        }
        if (parts[0].startsWith("text:")) {
            tap(view);
            return true;
        }
        if (longPress) {
            while (!view.isLongClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performLongClick();
            Device.run(100);
            return true;
        }
        while (!(view.isClickable() || view.hasOnClickListeners()) && view.getParent() instanceof View
                && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // A list item without a click listener of its own gets a finger's tap: its list takes the touch.
        if (view.hasOnClickListeners() || (view.isClickable() && !(view.getParent() instanceof RecyclerView))) {
            view.performClick();
            Device.run(100);
        } else {
            tap(found.get(index));
        }
        return true;
    }

    /** A finger's tap on the view's centre, sent through its window (rows of lists that listen to touches). */
    public static void tap(View view) {
        drag(view, 0);
    }

    /** A finger put on the view's centre and moved dx pixels sideways, sent through its window. */
    public static void drag(View view, float dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        Device.run(100);
    }

    /** The visible texts and clickable views of the screen on top and of its showing dialog. */
    public String describe() {
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + (top().isFinishing() ? " (finished)" : "") + "\n");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  dialog:\n");
            describe(dialog.getWindow().getDecorView(), "    ", out);
        }
        describe(top().getWindow().getDecorView(), "  ", out);
        return out.toString();
    }

    private void describe(View view, String indent, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? name(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(id != null ? "[" + id + "] " : "").append(view.getClass().getSimpleName())
                    .append(": ").append(((TextView) view).getText()).append("\n");
        } else if (id != null && view.isClickable()) {
            out.append(indent).append("[").append(id).append("] ").append(view.getClass().getSimpleName()).append(" (button)\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }

    private String name(int id) {
        try {
            String name = top().getResources().getResourceEntryName(id);
            return top().getResources().getResourcePackageName(id).equals("android") ? "android:" + name : name;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void collect(View view, String name, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() > 0 && name.equals(name(view.getId()))
                || view instanceof TextView && name.equals("text:" + ((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }
}
