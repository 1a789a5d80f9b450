/*
 * Base for the Robolectric UI tests. Each test begins with a fresh in-memory SystemConfig, cleared
 * update-check results, a released HidManager and an update server that answers version 2.0. start
 * builds MainActivity through its whole start-up and window focus, then waits for the threads it
 * spawned and drains the main looper, so assertions see finished results. keys, drag and view
 * drive the current activity, and relaunch follows an intent that the activity itself started.
 */
package com.welvadex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.welvadex.configs.SystemConfig;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.stubs.UpdateServer;
import com.welvadex.usb_hids.HidManager;
import com.welvadex.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Starts MainActivity as the start does, with the stand-in update server answering 2.0. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    UpdateServer server;
    MainActivity activity;

    @Before
    public void reset() throws Exception {
        // The config is a shared singleton, so each test starts from a new SystemConfig and not
        // from the last test's values.
        AppBaseConfig.copyInstance(new SystemConfig());
        // The update-check results are static and would otherwise carry over into the next test's
        // assertions.
        HttpUtil.xmlVersion = null;
        HttpUtil.xmlAppUrl = null;
        MainActivity._floatManager = null;
        // HidManager is a process-wide singleton; releasing it unregisters its receiver and stops
        // its timer before a new application context is used.
        HidManager.GetInstance().UninitHidManager();
        server = new UpdateServer("2.0");
    }

    @After
    public void release() {
        server.stop();
        // Released again so a registered receiver never outlives its test.
        HidManager.GetInstance().UninitHidManager();
    }

    MainActivity start() {
        return start(null);
    }

    /** Waits for the update check that a TV start makes. */
    MainActivity start(Intent intent) {
        // The snapshot is taken before the activity exists, so join waits only for threads the
        // start-up begins.
        Set<Thread> before = threads();
        // setup creates, starts and resumes the activity; window focus is then given, as on a
        // device once the window is shown.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().windowFocusChanged(true).get();
        join(before);
        return activity;
    }

    /** The MainActivity that this one started, launched as Android would. */
    MainActivity relaunch() {
        // Started intents are popped in order and others skipped until one targets MainActivity;
        // that intent, with its extras, starts the new activity.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return start(next);
            }
        }
        throw new AssertionError("no MainActivity started");
    }

    void idle() {
        // Runs the tasks queued on the paused main looper, including posts from HidManager and
        // RecvCommands.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void keys(String... names) {
        for (String name : names) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
            // One down and one up per key, then idle, so focus moves and clicks finish before the
            // next key.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            idle();
        }
    }

    /** A finger drag on the view, from its left edge to fraction of its width. */
    void drag(View view, float fraction) {
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Starts at x = 1; for a 400-pixel-wide view and fraction 0.5, the move and the up land at
        // x = 200, 50 and 100 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() * fraction, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() * fraction, y, 0));
        idle();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    static Set<Thread> threads() {
        // A copy, so later snapshots never change this one.
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /** The app's threads started since before (the update check, a download) end in real time. */
    void join(Set<Thread> before) {
        for (Thread thread : threads()) {
            // Only unnamed threads are joined, since Java names those "Thread-" plus a number;
            // named library threads are left alone.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                try {
                    // Each thread is given at most 5 seconds, so a hung check cannot block the
                    // test forever.
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Idles after the joins because the threads post their results to the main looper.
        idle();
    }
}
