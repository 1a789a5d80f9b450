/*
 * Stand-in for the Android device that runs the app: the README's start. It launches MainActivity
 * under Robolectric the way Android launches it (create, start, resume, window focus), on a TV
 * screen by default or on a phone screen with the argument "phone", then prints the texts the
 * screen shows and writes a PNG of it to target/screen-tv.png or target/screen-phone.png. The
 * device's external storage is target/device/sdcard, kept from one start to the next.
 */
package com.welvadex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public static class Tv {
        @Test
        public void run() throws Exception {
            show("tv");
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        for (String step : System.getProperty("start.steps", "").split(" +")) {
            if (!step.isEmpty()) {
                System.out.println("-- " + step);
                step(controller.get(), step);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        View decor = controller.get().getWindow().getDecorView();
        System.out.println("== " + name + " screen ==");
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen-" + name + ".png");
    }

    /**
     * One step of the run, as a person or the device would do it: click:ID (a view of the open
     * dialog or the window), key:NAME (a key press, e.g. key:DPAD_DOWN), dialog:positive or
     * dialog:negative (a button of the open dialog).
     */
    static void step(MainActivity activity, String step) {
        String[] part = step.split(":", 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        if (part[0].equals("click")) {
            int id = activity.getResources().getIdentifier(part[1], "id", activity.getPackageName());
            View view = dialogShown ? dialog.findViewById(id) : null;
            (view != null ? view : activity.findViewById(id)).performClick();
        } else if (part[0].equals("key")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + part[1]);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (part[0].equals("dialog") && dialogShown) {
            int which = part[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
            ((dialog instanceof AlertDialog) ? ((AlertDialog) dialog).getButton(which)
                    : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    static void printTexts(View view) {
        if (!view.isShown()) {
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
