/*
 * Stand-in for the Android device that runs the app: the README's start. It launches MainActivity
 * under Robolectric the way Android launches it (create, start, resume, window focus), on a TV
 * screen by default or on a phone screen with the argument "phone", then prints the texts the
 * screen shows and writes a PNG of it to target/screen-tv.png or target/screen-phone.png. The
 * device's external storage is target/device/sdcard, kept from one start to the next.
 */
package com.welvadex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.welvadex.presenter.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.concurrent.locks.LockSupport;

/**
 * Runs the app's activities by calling their lifecycle methods directly on one test thread, and
 * gives keys, results and permission answers by direct calls, so no system screen and no input
 * routing take part as they would on Android.
 */
public class Start {
    public static void main(String[] args) {
        boolean phone = args.length > 0 && args[0].equals("phone");
        // The Robolectric sandbox loads its own copy of this class, so the steps travel as a
        // system property.
        System.setProperty("start.steps", String.join(" ", args).replaceFirst("^(phone|tv) ?", ""));
        Result result = new JUnitCore().run(phone ? Phone.class : Tv.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h540dp-land-television", shadows = {FakeReceiver.Manager.class, FakeReceiver.Request.class})
    public static class Tv {
        @Test
        public void run() throws Exception {
            show("tv");
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {FakeReceiver.Manager.class, FakeReceiver.Request.class})
    public static class Phone {
        @Test
        public void run() throws Exception {
            show("phone");
        }
    }

    static void show(String name) throws Exception {
        File storage = new File("target/device/sdcard");
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        UpdateServer.route();
        if (!System.getProperty("update.version", "2.0").equals("none")) {
            new UpdateServer(System.getProperty("update.version", "2.0"));
        }
        receiver = new FakeReceiver();
        receiver.plug(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        shown.push(controller);
        shadowOf(Looper.getMainLooper()).idle();
        receiver.poll();
        for (String step : System.getProperty("start.steps", "").split(" +")) {
            if (!step.isEmpty()) {
                System.out.println("-- " + step);
                step(controller.get(), step);
                shadowOf(Looper.getMainLooper()).idle();
                settle();
                receiver.poll();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // running animations end
        printOverlays(controller.get());
        System.out.println(receiver);
        for (Intent started; (started = shadowOf(shown.peek().get()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started);
        }
        for (Intent started; (started = shadowOf(shown.peek().get().getApplication()).getNextStartedService()) != null; ) {
            System.out.println("service: " + started);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View decor = shown.peek().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap)); // the frame that ends a page turn, before the texts are read
        System.out.println("== " + name + " screen ==");
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            printTexts(dialog.getWindow().getDecorView());
            if (dialog.findViewById(com.welvadex.presenter.R.id.progress) instanceof ProgressBar) {
                System.out.println("progress: " + ((ProgressBar) dialog.findViewById(com.welvadex.presenter.R.id.progress)).getProgress() + "%");
            }
        }
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen-" + name + ".png");
    }

    /**
     * One step of the run, as a person or the device would do it: click:ID (a view of the open
     * dialog or the window), key:NAME (a key press, e.g. key:DPAD_DOWN), dialog:positive or
     * dialog:negative (a button of the open dialog). Steps act on the front activity: swipe:N
     * (drag the pages to page N), text:ID:VALUE (type into an EditText; text::VALUE the dialog's),
     * item:ID:N (click row N of a list), seek:ID:N (drag a SeekBar to N), next (Android starts
     * the activity the front one started last, which comes to the front), back (the back key).
     * click:TEXT clicks the view showing TEXT when no id has that name. A front activity that
     * finishes goes, and its result goes back to the activity under it. wait:MS lets the device
     * run MS milliseconds of real time (background work: the update check, a download). The
     * update server (UpdateServer) answers with the version -Dupdate.version (2.0 unless given;
     * none: no answer). The remote's receiver (FakeReceiver, plugged in with permission before
     * the start): remote:KEY presses a key of the remote (hold, release, switch, move:DX:DY,
     * zoomin, zoomout, blank, short, open, close), unplug and plug pull it out and put it back;
     * overlay grants the overlay permission and runs the app's permission check again.
     * answer:granted or answer:refused answers the system screen (e.g. the screen-capture
     * consent) that the front activity asked for a result.
     */
    static void step(MainActivity activity, String step) {
        String[] part = step.split(":", 2);
        Activity front = shown.isEmpty() ? activity : shown.peek().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        if (part[0].equals("click")) {
            view(front, dialogShown ? dialog : null, part[1]).performClick();
        } else if (part[0].equals("key")) {
            // Android routes keys through the window's input pipeline, which moves focus on arrow
            // keys that no view consumed; dispatching straight to the activity skips that, so DPAD
            // keys move focus only where the app's own views handle them.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + part[1]);
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (part[0].equals("dialog") && dialogShown) {
            int which = part[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
            ((dialog instanceof AlertDialog) ? ((AlertDialog) dialog).getButton(which)
                    : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        } else if (part[0].equals("swipe")) {
            swipe((ViewPager) view(front, null, "id_viewpager"), Integer.parseInt(part[1]));
        } else if (part[0].equals("text")) {
            String[] arg = part[1].split(":", 2);
            ((EditText) (arg[0].isEmpty() ? find(dialog.getWindow().getDecorView(), EditText.class, null)
                    : view(front, dialogShown ? dialog : null, arg[0]))).setText(arg[1]);
        } else if (part[0].equals("item")) {
            String[] arg = part[1].split(":");
            shadowOf((AdapterView<?>) view(front, null, arg[0])).performItemClick(Integer.parseInt(arg[1]));
        } else if (part[0].equals("seek")) {
            String[] arg = part[1].split(":");
            SeekBar bar = (SeekBar) view(front, null, arg[0]);
            SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
            drag.onStartTrackingTouch(bar);
            bar.setProgress(Integer.parseInt(arg[1]));
            drag.onStopTrackingTouch(bar);
        } else if (part[0].equals("wait")) {
            for (long end = System.nanoTime() + Long.parseLong(part[1]) * 1000000; System.nanoTime() < end; ) {
                LockSupport.parkNanos(10000000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } else if (part[0].equals("remote")) {
            receiver.press(part[1]);
        } else if (step.equals("plug")) {
            receiver.plug(true);
        } else if (step.equals("unplug")) {
            receiver.unplug();
        } else if (step.equals("overlay")) {
            // Android would take the user to the system settings screen, and the activity would
            // pause and resume around it; here the flag is set and the check is called directly,
            // with no lifecycle calls.
            ShadowSettings.setCanDrawOverlays(true);
            activity.CheckDrawOverlaysPermission(null);
        } else if (part[0].equals("answer")) {
            // No system screen is shown and the front activity is neither paused nor resumed; the
            // answer goes straight to onActivityResult with an empty intent, where on Android the
            // result comes after the activity's restart and before its onResume.
            ShadowActivity.IntentForResult asked = shadowOf(front).getNextStartedActivityForResult();
            if (asked == null) {
                throw new IllegalStateException("answer: no screen was asked for a result");
            }
            shadowOf(front).getNextStartedActivity();
            shadowOf(front).callOnActivityResult(asked.requestCode,
                    part[1].equals("granted") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
        } else if (step.equals("next")) {
            next();
        } else if (step.equals("back")) {
            front.onBackPressed();
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    static FakeReceiver receiver;

    /** The overlay windows the app has added: window, then its pointer (innermost view). */
    static void printOverlays(MainActivity activity) {
        WindowManager windows = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
            WindowManager.LayoutParams window = (WindowManager.LayoutParams) view.getLayoutParams();
            if (window.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                View inner = view;
                while (inner instanceof ViewGroup && ((ViewGroup) inner).getChildCount() > 0) {
                    inner = ((ViewGroup) inner).getChildAt(0);
                }
                ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) inner.getLayoutParams();
                System.out.printf("overlay: %s %dx%d at %d,%d %s; %s %dx%d at %d,%d%n", view.getClass().getSimpleName(),
                        window.width, window.height, window.x, window.y, view.getVisibility() == View.VISIBLE ? "shown" : "hidden",
                        inner.getClass().getSimpleName(), at.width, at.height, at.leftMargin, at.topMargin);
            }
        }
    }

    /** The activities on screen, front first (MainActivity last), and their request codes. */
    static final ArrayDeque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();
    static final ArrayDeque<Integer> requests = new ArrayDeque<>();

    /** The view with that id name (in the dialog first), else the one showing that text. */
    static View view(Activity front, Dialog dialog, String name) {
        int id = front.getResources().getIdentifier(name, "id", front.getPackageName());
        View view = dialog != null && id != 0 ? dialog.findViewById(id) : null;
        view = view != null ? view : id != 0 ? front.findViewById(id) : null;
        return view != null ? view : find(front.getWindow().getDecorView(), TextView.class, name);
    }

    static View find(View view, Class<? extends View> type, String text) {
        if (view.isShown() && type.isInstance(view)
                && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags the pages one at a time, as a finger would, until page is in front. */
    static void swipe(ViewPager pager, int page) {
        while (pager.getCurrentItem() != page) {
            int from = pager.getCurrentItem();
            pager.beginFakeDrag();
            pager.fakeDragBy(pager.getWidth() * (from < page ? -0.7f : 0.7f));
            pager.endFakeDrag();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll(); // the settle's last frame
            if (pager.getCurrentItem() == from) {
                throw new IllegalStateException("swipe: the page did not turn");
            }
        }
    }

    /** Android starts the activity last asked for (the newest started intent): it comes to the front. */
    static void next() {
        ShadowActivity.IntentForResult started = shadowOf(shown.peek().get()).getNextStartedActivityForResult();
        shadowOf(shown.peek().get()).getNextStartedActivity();
        ComponentName name = started == null ? null : started.intent.getComponent();
        if (name == null) {
            throw new IllegalStateException("next: no screen of the app was started last");
        }
        ActivityController<? extends Activity> caller = shown.peek();
        caller.pause();
        Class<? extends Activity> type = ReflectionHelpers.loadClass(Start.class.getClassLoader(), name.getClassName()).asSubclass(Activity.class);
        // Every start pushes a new instance built with the intent; launch modes and intent flags
        // such as singleTop or CLEAR_TOP, which Android honours, are ignored.
        shown.push(Robolectric.buildActivity(type, started.intent).setup().windowFocusChanged(true));
        requests.push(started.requestCode);
        caller.stop();
    }

    /** A finished front activity goes; its caller comes back with the result, as on Android. */
    static void settle() {
        // The last activity left is never taken down even when it finishes, where Android would
        // destroy it.
        while (shown.size() > 1 && shown.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = shown.pop().pause();
            ActivityController<? extends Activity> caller = shown.peek().restart();
            int request = requests.pop();
            if (request >= 0) {
                shadowOf(caller.get()).callOnActivityResult(request, shadowOf(done.get()).getResultCode(),
                        shadowOf(done.get()).getResultIntent());
            }
            caller.resume().windowFocusChanged(true);
            done.stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
