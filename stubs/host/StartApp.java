import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * THE START (the host's part, no test): Android here is Robolectric. It starts the config server stand-in
 * (StubConfigServer, unless -Dexambrowser.server.url already names a server), launches the manifest's launcher activity
 * as Android would, follows each activity that the app starts, and prints each screen it reaches (activity, visible
 * texts, dialogs, toasts), saving a PNG of each. No taps, no assertions.
 * Settings (system properties): start.school (a school id, written as dynamic_school_id before launch; none = a first
 * start), start.out (PNG folder, default target/screens), start.data (the schools file, default
 * stubs/server/schools.json), start.seconds (longest wait on one screen, default 30).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final int STEP_MS = 50;
    private static final int QUIET_MS = 2500;
    private static final int MAX_SCREENS = 12;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    private int toastCount;
    private PrintWriter log;

    @BeforeClass
    public static void startServer() throws IOException {
        // before the Application is made, so the app reads the stub's URL from its first use on
        if (System.getProperty("exambrowser.server.url") == null) {
            StubConfigServer.start(0, new File(System.getProperty("start.data", "stubs/server/schools.json")));
            System.setProperty("exambrowser.server.url", StubConfigServer.url());
        }
    }

    @AfterClass
    public static void stopServer() {
        StubConfigServer.stop();
    }

    @Test
    public void start() throws Exception {
        File out = new File(System.getProperty("start.out", "target/screens"));
        out.mkdirs();
        int maxSteps = Integer.getInteger("start.seconds", 30) * 1000 / STEP_MS;
        Application app = RuntimeEnvironment.getApplication();
        log = new PrintWriter(new java.io.OutputStreamWriter(new FileOutputStream(new File(out, "screens.txt")), StandardCharsets.UTF_8), true);
        say("Config server: " + System.getProperty("exambrowser.server.url"));

        String school = System.getProperty("start.school");
        if (school != null && !school.isEmpty()) {
            app.getSharedPreferences("exam_browser_prefs", 0).edit().putString("dynamic_school_id", school).commit();
            say("School chosen before launch: " + school);
        } else {
            say("First start: no school chosen");
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toastCount = ShadowToast.shownToastCount();
        RuntimeException crash = null;
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            say("");
            say("-> launch " + describe(intent));
            Intent next = null;
            try {
                launch(intent);
                next = settle(maxSteps);
            } catch (RuntimeException e) {
                crash = e;
            }
            Activity shown = top();
            String png = String.format("%02d-%s.png", screen, shown == null ? "none" : shown.getClass().getSimpleName());
            say("== Screen " + screen + ": " + (shown == null ? "(no activity)" : shown.getClass().getName()) + "   [" + new File(out, png) + "]");
            for (String line : texts()) {
                say("   " + line);
            }
            if (shown != null) {
                savePng(shown, new File(out, png));
            }
            if (crash != null) {
                say("!! the app crashed: " + crash);
                throw crash;
            }
            if (next == null && shown != null && shown.isFinishing()) {
                say("(" + shown.getClass().getSimpleName() + " finished)");
            }
            toasts.clear();
            intent = next;
        }
        say("");
        say("Done: the app starts nothing more. Screens in " + out);
        log.close();
    }

    /** Starts the activity the intent names, as Android does: the old one pauses, the new one comes up, the old stops. */
    private void launch(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (previous != null) {
            previous.stop();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> old : stack) {
                old.destroy();
            }
            stack.clear();
        } else if (previous != null && previous.get().isFinishing()) {
            previous.destroy();
            stack.remove(previous);
        }
        stack.add(controller);
    }

    /**
     * Runs the main looper alongside real time and waits for the app: until it starts another activity (returned), or
     * its screen has been still for QUIET_MS with no coroutine worker busy (network), or maxSteps pass (null).
     */
    private Intent settle(int maxSteps) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        String last = null;
        int still = 0;
        for (int step = 0; step < maxSteps; step++) {
            main.idleFor(Duration.ofMillis(STEP_MS));
            collectToasts();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                Intent resolved = resolve(started);
                if (resolved != null) {
                    return resolved;
                }
                say("   (the app asks Android for " + describe(started) + ": not an activity of this app, not followed)");
            }
            String now = String.join("\n", texts());
            still = now.equals(last) && !workersBusy() ? still + STEP_MS : 0;
            last = now;
            if (still >= QUIET_MS) {
                return null;
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        say("   (still busy after " + maxSteps * STEP_MS / 1000 + " s)");
        return null;
    }

    /** The intent with its component when it names an activity of this app, else null. */
    private static Intent resolve(Intent started) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = started.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!component.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
        return new Intent(started).setComponent(component);
    }

    /** A coroutine worker thread that is running (not parked) is doing work, e.g. waiting on the network. */
    private static boolean workersBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("DefaultDispatcher-worker") && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private void collectToasts() {
        int count = ShadowToast.shownToastCount();
        if (count > toastCount) {
            toasts.add(ShadowToast.getTextOfLatestToast());
            toastCount = count;
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The visible texts of the top activity, then of each dialog showing, then the toasts shown on this screen. */
    private List<String> texts() {
        List<String> lines = new ArrayList<>();
        Activity activity = top();
        if (activity != null && activity.getWindow() != null) {
            walk(activity.getWindow().getDecorView(), "", lines);
        }
        for (Dialog dialog : showingDialogs()) {
            lines.add("dialog " + dialog.getClass().getSimpleName() + ":");
            walk(dialog.getWindow().getDecorView(), "   ", lines);
        }
        for (String toast : toasts) {
            lines.add("toast: " + toast);
        }
        return lines;
    }

    private static void walk(View view, String indent, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            String value = text.getText() == null ? "" : text.getText().toString();
            if (value.isEmpty() && text.getHint() != null && text.getHint().length() > 0) {
                value = "(hint) " + text.getHint();
            }
            if (text.getError() != null) {
                value += "   (error) " + text.getError();
            }
            if (!value.trim().isEmpty()) {
                lines.add(indent + kind + ": " + value.replace("\n", "\\n"));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), indent, lines);
            }
        }
    }

    private static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** Draws the activity's window, then each dialog over a dimmed screen, centred as Android places it. */
    private static void savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        layOut(decor, width, height, true);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : showingDialogs()) {
            View view = dialog.getWindow().getDecorView();
            layOut(view, width, height, false);
            canvas.drawColor(0x99000000);
            int save = canvas.save();
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /** Lays a window's view out when its window has not (the screen's size, or wrapped for a dialog). */
    private static void layOut(View view, int width, int height, boolean fill) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return;
        }
        int mode = fill ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        view.measure(View.MeasureSpec.makeMeasureSpec(fill ? width : width * 9 / 10, mode),
                View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder();
        b.append(intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            b.append(" data=").append(intent.getData());
        }
        if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            b.append(" extras=").append(intent.getExtras().keySet());
        }
        return b.toString();
    }

    private void say(String line) {
        System.out.println(line);
        log.println(line);
    }
}
