/*
 * Sets up phone-screen tests of MainActivity. Before each test it points external storage at a new
 * temporary folder, resets the static app state and creates a new FakeReceiver. After each test it
 * tears the HidManager down again. Subclasses call start first, which fills app and main, and then
 * drive the screens with click, drag, open and back. Each of these helpers ends with
 * receiver.poll, so the receiver has caught up before the test asserts. open and back share the
 * requests map, so a finished child activity's result is delivered with the Intent that launched
 * it.
 */
package com.welvadex.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvadex.configs.SystemConfig;
import com.welvadex.stubs.FakeReceiver;
import com.welvadex.stubs.UpdateServer;
import com.welvadex.usb_hids.HidManager;
import com.welvadex.usb_hids.ReceiverTestBase;
import com.welvadex.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** MainActivity on the phone screen, with the stand-in receiver and a fresh external storage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeReceiver.Manager.class, FakeReceiver.Request.class})
public abstract class PhoneTestBase {
    // JUnit creates this folder fresh for every test, so files the app writes under external
    // storage never carry over from one test to the next.
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();
    protected FakeReceiver receiver;
    protected ActivityController<MainActivity> app;
    protected MainActivity main;
    // Maps each activity built by open to the Intent that launched it. back looks up the finished
    // activity here to return its result with that same Intent. An activity that was not opened
    // through open has no entry and gives null.
    private final Map<Activity, Intent> requests = new HashMap<>();

    @Before
    public void reset() {
        // This runs first, so every file the app writes under external storage lands in this
        // test's own folder.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.getRoot().toPath());
        // Statics outlive a test within one JVM. The config instance, float manager, media
        // projection, HidManager and cached xmlVersion are each reset here so a previous test's
        // values cannot leak into this one.
        AppBaseConfig.copyInstance(new SystemConfig());
        MainActivity._floatManager = null;
        MainActivity.mediaProjection = null;
        HidManager.GetInstance().UninitHidManager();
        HttpUtil.xmlVersion = null;
        UpdateServer.route();
        receiver = new FakeReceiver();
    }

    @After
    public void release() {
        // The HidManager is uninitialised after the test as well as before, so a connection left
        // open does not reach the next test.
        HidManager.GetInstance().UninitHidManager();
        HttpUtil.xmlVersion = null;
    }

    /** Plugs the receiver in (with or without USB permission), then starts as the start does. */
    protected MainActivity start(boolean granted) {
        receiver.plug(granted);
        // Window focus is given after setup, as in a real start where focus arrives only once the
        // activity has resumed.
        app = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        main = app.get();
        receiver.poll();
        return main;
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        receiver.poll();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger drag of the bar to value, as SeekBar reports it. */
    protected void drag(SeekBar bar, int value) {
        // The listener is taken from the shadow and called around setProgress. This way the app
        // sees start, change and stop in the same order as a touch drag, not just a bare progress
        // change.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
    }

    /** The activity that from started last, launched as Android would. */
    protected <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Takes the next Intent that from started and checks that it names type before the
        // activity is built from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        requests.put(controller.get(), intent);
        receiver.poll();
        return controller;
    }

    /** done has finished: its result goes back to the activity under it, which gets the focus. */
    protected void back(ActivityController<? extends Activity> to, Activity done) {
        assertTrue(done.isFinishing());
        // The result code and data are read from done's shadow and delivered together with the
        // launching Intent stored in requests.
        shadowOf(to.get()).receiveResult(requests.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        to.windowFocusChanged(true);
        receiver.poll();
    }

    /** The overlay windows on screen, by class name; a hidden one ends in " hidden". */
    protected List<String> overlays() {
        List<String> names = new ArrayList<>();
        for (View view : ReceiverTestBase.overlays(main)) {
            // For example, a visible FloatWindowDigital is listed as "FloatWindowDigital" and a
            // hidden one as "FloatWindowDigital hidden".
            names.add(view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        }
        return names;
    }

    /** A real background thread (a Timer) must finish. */
    protected void await(BooleanSupplier done) {
        // required is true here, so the test fails if done is still false when the polling ends.
        ReceiverTestBase.await(done, true);
    }

    /** The app's Timers started since before have fired, and nothing they posted is left to run. */
    protected static boolean timersDone(Set<Thread> before) {
        // Only threads missing from before, named "Timer-" and still runnable or timed-waiting
        // count as busy. A Timer thread parked with no scheduled work counts as done. The main
        // looper must also be idle, so callbacks the Timers posted have already run.
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t) && t.getName().startsWith("Timer-")
                && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.TIMED_WAITING))
                && shadowOf(Looper.getMainLooper()).isIdle();
    }
}
