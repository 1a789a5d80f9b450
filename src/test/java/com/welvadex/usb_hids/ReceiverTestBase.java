/*
 * Base for TV-layout tests; the class Config applies the television qualifier unless a test
 * overrides it, and installs the FakeReceiver shadows. reset installs a new SystemConfig, clears
 * the float manager and the HidManager, and creates a new receiver. Subclasses set config fields,
 * call start, drive the app with keys and the receiver, and read results with text and overlays.
 * release waits for Timer threads, unplugs and uninitialises the HidManager so nothing carries
 * into the next test. The static overlays and await are also used by the phone tests.
 */
package com.welvadex.usb_hids;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvadex.configs.SystemConfig;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.stubs.FakeReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** MainActivity (TV unless a test says otherwise) with the stand-in receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television", shadows = {FakeReceiver.Manager.class, FakeReceiver.Request.class})
public abstract class ReceiverTestBase {
    FakeReceiver receiver;
    MainActivity activity;
    SystemConfig config;

    @Before
    public void reset() {
        config = new SystemConfig();
        AppBaseConfig.copyInstance(config);
        MainActivity._floatManager = null;
        HidManager.GetInstance().UninitHidManager();
        receiver = new FakeReceiver();
    }

    // The wait passes required as false, so a Timer still sleeping after about 3 s does not fail
    // the test.
    @After
    public void release() {
        // The app's Timers (the 500 ms hide after a switch) post to the main looper: let them
        // fire before the next test.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> t.getName().startsWith("Timer-") && t.getState() == Thread.State.TIMED_WAITING), false);
        receiver.unplug();
        HidManager.GetInstance().UninitHidManager();
    }

    /** Starts as the start does: create, resume, window focus; the receiver answers. */
    MainActivity start() {
        // Focus follows setup as in a real start; poll then lets the receiver answer what the
        // start sent.
        activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        receiver.poll();
        return activity;
    }

    /** The user allows overlays; the app's permission check runs again. */
    void allowOverlays() {
        ShadowSettings.setCanDrawOverlays(true);
        // The shadow setting is changed before the check runs again, so the check sees overlays as
        // allowed.
        activity.CheckDrawOverlaysPermission(null);
    }

    void keys(String name, int times) {
        // A name is a KeyEvent suffix: "DPAD_DOWN" becomes KEYCODE_DPAD_DOWN.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        for (int i = 0; i < times; i++) {
            // Each press is a down followed by an up, with a poll after each press so the
            // receiver's answers arrive before the next press.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            receiver.poll();
        }
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The overlay windows the app has added, oldest first. */
    List<View> overlays() {
        return overlays(activity);
    }

    public static List<View> overlays(Context activity) {
        List<View> views = new ArrayList<>();
        WindowManager windows = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
            // Only TYPE_APPLICATION_OVERLAY windows are kept, so the activity's own windows are
            // left out.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(view);
            }
        }
        return views;
    }

    /** A real background thread (a Timer) must act: polls the main looper, at most 3 s. */
    public static void await(BooleanSupplier done, boolean required) {
        // This allows at most 300 rounds of 10 ms, about 3 s. Each round idles the main looper so
        // callbacks posted by a Timer can make the condition true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the loop runs work posted at the last moment, even when the
        // condition held from the start.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails only when required is true and the condition is still false.
        assertTrue(!required || done.getAsBoolean());
    }
}
