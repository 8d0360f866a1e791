/*
 * Drives the app under Robolectric by keeping a back stack of ActivityControllers and a map of
 * started services. step() is the core turn: it idles the main looper, starts requested services,
 * opens activities in the app's own package, records every other intent, and pops finished
 * activities while resuming the one below. runUntil, settle, advance, reaches and click are all
 * built on step(). screen() renders the top activity, any showing dialog and the latest toast as
 * text for assertions.
 */
package com.dravazo.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Robolectric is the app's host here: this runner starts the replacement server, launches the
 * manifest's launcher activity and does Android's part for the app (runs the services it starts,
 * opens the activities it starts, delivers its broadcasts by running the main looper).
 */
public class AppRunner {
    /**
     * The application Robolectric built for this test. Started-intent queues and the package
     * manager are read from it.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last element is the foreground activity; current() and view() always read from it.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Holds one instance per service class, created on its first start and reused on later starts.
     */
    public final Map<Class<?>, Service> services = new HashMap<>();
    /** Intents for other apps (installer, share chooser, mail...), which nothing here opens. */
    public final List<Intent> outside = new ArrayList<>();

    public static AppRunner launch() {
        // The server is started before the launcher activity is built, because setup() runs the
        // activity's lifecycle straight away.
        server.ReplacementServer.start();
        AppRunner runner = new AppRunner();
        runner.open(runner.app.getPackageManager().getLaunchIntentForPackage(runner.app.getPackageName()));
        return runner;
    }

    public Activity current() {
        // Returns null on an empty stack, so view(), click() and screen() need at least one open
        // activity.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            // Only explicit intents work here, because the component's class name is loaded
            // directly.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                // The old top is paused and stopped but stays on the stack, so it can be restarted
                // when the new activity finishes.
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            return current();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One turn of Android's work: looper, started services, started and finished activities. */
    public void step() {
        // Running queued main-thread work first lets handlers make their startService and
        // startActivity calls before the queues are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Drains every service intent queued since the last step.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startService(intent);
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents with no component, or with another package's component, go to outside
            // instead of being opened.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                open(intent);
            } else {
                outside.add(intent);
            }
        }
        // This loops because the newly exposed top may itself be finishing. Each popped activity
        // is torn down fully, and each new top goes through restart and resume.
        while (!stack.isEmpty() && current().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
        // The second idle lets work posted by the lifecycle calls above complete before step
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // A reused instance gets onStartCommand again without a second onCreate.
            Service service = services.get(cls);
            if (service == null) {
                service = Robolectric.buildService(cls, intent).create().get();
                services.put(cls, service);
            }
            // Every start is passed flags 0 and startId 1, and the returned start mode is ignored.
            service.onStartCommand(intent, 0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app until the condition holds; false when it does not within the time. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        // The deadline uses wall-clock time rather than the looper's clock, so work on other
        // threads has real time to finish.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            // The condition is checked after each step, so a condition that already holds returns
            // true on the first pass, even with millis 0.
            if (condition.getAsBoolean()) {
                return true;
            }
            // Because this check comes after the condition, at least one step always runs, and one
            // more step follows the deadline passing.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // There is a 20 ms pause between steps, so millis 100 gives roughly five or six
                // steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the app work for a while (network replies, timers). */
    public void settle(long millis) {
        // A condition that never holds makes runUntil step through the whole time span.
        runUntil(() -> false, millis);
    }

    /** Lets the app's own clock run on (delayed messages, animations), then does a step. */
    public void advance(long millis) {
        // Moves the looper's own clock forward so delayed posts come due, whereas settle waits in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        step();
    }

    public boolean reaches(Class<? extends Activity> cls, long millis) {
        return runUntil(() -> cls.isInstance(current()), millis);
    }

    public <T extends View> T view(int id) {
        // The generic return lets callers assign the result to any View subtype; a wrong type
        // fails with ClassCastException at the assignment.
        return current().findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
        // The step after the click opens any activity or service the click requested before the
        // caller checks.
        step();
    }

    /** The screen reached: activity, the texts shown, and the dialog and toast on top. */
    public String screen() {
        StringBuilder sb = new StringBuilder("Screen: ").append(current().getClass().getSimpleName()).append('\n');
        texts(current().getWindow().getDecorView(), sb);
        // Only the most recently created dialog is checked, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("Dialog:\n");
            texts(dialog.getWindow().getDecorView(), sb);
        }
        // This reports whatever toast was shown last, even if it came from an earlier action.
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // Skips INVISIBLE and GONE views together with their whole subtree, so hidden text never
        // appears in the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Buttons and EditTexts are TextViews, so their texts are listed
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }
}
