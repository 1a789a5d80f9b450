/*
 * Drives the TV layout with D-pad keys, clicks and drags. Each test checks that a page change
 * lands in the shared SystemConfig, is written to the settings file and shows again after a fresh
 * start. The qualifiers give a 960 by 540 landscape television screen. Other tests check that each
 * bar stops at its lowest value and how SystemConfig reads a damaged settings file.
 */
package com.welvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvadex.configs.SystemConfig;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.R;
import com.welvadex.views.TabLayoutFocus;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;

@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvPagesTest extends AppTestBase {
    /**
     * Always the current shared config, which start() and the pages change in place.
     */
    static SystemConfig config() {
        return AppBaseConfig.getBaseConfig();
    }

    boolean checked(int id) {
        return ((Switch) view(id)).isChecked();
    }

    int progress(int id) {
        return ((SeekBar) view(id)).getProgress();
    }

    @Test
    public void tabsAndPointerPageKeysClicksAndDragsAreSavedAndReadBack() {
        start();
        // mOnlySelected shows whether focus has moved into the tab's page while the tab stays
        // selected.
        TabLayoutFocus spotlightTab = view(R.id.id_button_spotlight);
        // One down from the start-up focus reaches the spotlight tab, which shows its own page and
        // hides the digital page.
        keys("DPAD_DOWN");
        assertTrue(spotlightTab.isFocused());
        assertTrue(view(R.id.id_spotlight_page).isShown());
        assertFalse(view(R.id.id_digital_page).isShown());
        keys("DPAD_RIGHT");
        assertTrue(view(R.id.id_spotlight_switch_focus).isFocused());
        assertTrue(spotlightTab.mOnlySelected);
        // Each LEFT steps a bar down by one, leaving size 79 and darkness 49; the first ENTER
        // turns keep on, and after three UPs the second ENTER turns the spotlight switch off.
        keys("DPAD_DOWN", "DPAD_LEFT", "DPAD_DOWN", "DPAD_LEFT", "DPAD_DOWN", "ENTER", "DPAD_UP", "DPAD_UP", "DPAD_UP", "ENTER");
        assertEquals(79, config()._SpotlightSize);
        assertEquals(49, config()._SpotlightDarkness);
        assertEquals(1, config()._SpotlightKeep);
        assertEquals(0, config()._SpotlightSwitch);
        // BACK leaves the page and puts focus back on its tab.
        keys("BACK");
        assertTrue(spotlightTab.isFocused());
        assertFalse(spotlightTab.mOnlySelected);

        keys("DPAD_DOWN");
        view(R.id.id_magnify_switch).performClick();
        // Drags to half the bar's width; the exact value also depends on the bar's range and
        // padding, so only a middle band is checked.
        drag(view(R.id.id_magnify_size), 0.5f);
        int magnifierSize = progress(R.id.id_magnify_size);
        assertTrue(magnifierSize > 20 && magnifierSize < 80);
        // Dragging also moves focus to the bar's focus holder.
        assertTrue(view(R.id.id_magnify_size_focus).isFocused());
        // This key path ends with the air-mouse switch off and focus back on the air-mouse tab.
        keys("BACK", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_LEFT");
        assertEquals(0, config()._MouseSwitch);
        assertTrue(view(R.id.id_button_airmouse).isFocused());

        // Dropping the in-memory config makes the next start read every value back from the saved
        // file.
        AppBaseConfig.copyInstance(new SystemConfig());
        start();
        assertEquals(79, progress(R.id.id_spotlight_size));
        assertEquals(49, progress(R.id.id_spotlight_darkness));
        assertTrue(checked(R.id.id_spotlight_keep));
        assertFalse(checked(R.id.id_spotlight_switch));
        assertTrue(checked(R.id.id_magnify_switch));
        assertEquals(magnifierSize, progress(R.id.id_magnify_size));
        assertFalse(checked(R.id.id_airmouse_switch));
        // The dragged value is read back from the file, and its label shows it with a percent
        // sign.
        assertEquals(magnifierSize + "%", ((TextView) view(R.id.id_magnify_size_text)).getText().toString());
    }

    @Test
    public void aboutPageSpeedLanguageVersionAndHelp() throws Exception {
        start();
        // Four downs and a right land on the About page's language row.
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT");
        assertTrue(view(R.id.id_about_app_language_focus).isFocused());
        assertTrue(((TextView) view(R.id.id_android_text)).getText().toString().startsWith("Android info("));
        assertTrue(((TextView) view(R.id.id_android_text)).getText().toString().contains(":Android 35,"));
        // HidManager is released before each test, so the page reports no receiver.
        assertEquals("Firmware info: No USB receiver", ((TextView) view(R.id.id_usb_text)).getText().toString());

        // From the language row, UP reaches the speed bar; RIGHT, RIGHT, LEFT is a net step of
        // one, leaving 81.
        keys("DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_LEFT");
        assertEquals(81, progress(R.id.id_seekbar_pointer_speed));
        assertEquals(81, config()._PointerSpeed);
        assertEquals(2, config()._DigitalSize);
        // A separate SystemConfig read from the file shows the change was saved, not only held in
        // memory.
        SystemConfig saved = new SystemConfig();
        saved.getConfig();
        assertEquals(81, saved._PointerSpeed);
        assertEquals(2, saved._DigitalSize);

        // Two downs from the speed bar reach the version row; the server answers 2.0, so the
        // latest-version dialog appears.
        keys("DPAD_DOWN", "DPAD_DOWN", "ENTER");
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .contains("You are using the latest version."));
        ShadowDialog.getLatestDialog().dismiss();
        keys("DPAD_DOWN", "ENTER");
        Intent help = shadowOf(activity).getNextStartedActivity();
        // Started intents are popped in order, and earlier ones are skipped until the help page's
        // ACTION_VIEW.
        while (!Intent.ACTION_VIEW.equals(help.getAction())) {
            help = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("https://www.presenter-vendor.example/manual/360.html", help.getDataString());

        // From the help row, two ups reach the language row.
        keys("DPAD_UP", "DPAD_UP", "ENTER");
        AlertDialog language = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Current language: English. Switch to 简体中文?",
                ((TextView) language.findViewById(android.R.id.message)).getText().toString());
        language.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming saves the language and finishes the activity; relaunch then starts the
        // MainActivity it launched.
        assertTrue(activity.isFinishing());
        saved.getConfig();
        assertEquals(1, saved._AppLanguage);
        // Memory is reset first, so the language after relaunch can only come from the file.
        AppBaseConfig.copyInstance(new SystemConfig());
        relaunch();
        assertEquals(1, config()._AppLanguage);
        // The About tab's first child is its label, now in the chosen language.
        assertEquals("关于", ((TextView) ((ViewGroup) view(R.id.id_button_about)).getChildAt(0)).getText().toString());
    }

    @Test
    public void barsStopAtTheirKeyLimits() {
        // Each bar starts at its lowest value and is saved, so the next start shows these values.
        config()._DigitalSize = 1;
        config()._SpotlightSize = 20;
        config()._MagnifierSize = 20;
        config()._PointerSpeed = 1;
        config().setConfig();
        start();
        // Each group enters one page and presses the lowering key on its bar at the minimum; the
        // last group reaches the speed bar on the About page.
        keys("DPAD_RIGHT", "DPAD_DOWN", "DPAD_LEFT", "BACK", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_LEFT", "BACK",
                "DPAD_DOWN", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_LEFT", "BACK", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT",
                "DPAD_UP", "DPAD_LEFT");
        assertEquals(1, progress(R.id.id_digital_size));
        assertEquals(20, progress(R.id.id_spotlight_size));
        assertEquals(20, progress(R.id.id_magnify_size));
        assertEquals(1, progress(R.id.id_seekbar_pointer_speed));
        assertEquals(1, config()._DigitalSize);
        assertEquals(20, config()._SpotlightSize);
        assertEquals(20, config()._MagnifierSize);
        assertEquals(1, config()._PointerSpeed);
        // The speed bar still responds at its limit: one RIGHT moves it from 1 to 2.
        keys("DPAD_RIGHT");
        assertEquals(2, config()._PointerSpeed);
    }

    @Test
    public void configSavesAndLoadsEveryFieldAndKeepsFieldsReadBeforeABadNumber() throws Exception {
        // Every field the settings file holds; each gets its own value, 100 + i, so a field saved
        // under another field's name would be caught.
        String[] persisted = {"_DigitalSwitch", "_DigitalSize", "_DigitalColor", "_DigitalKeep", "_SpotlightSwitch",
                "_SpotlightSize", "_SpotlightDarkness", "_SpotlightKeep", "_MagnifierSwitch", "_MagnifierSize",
                "_MagnifierColor", "_MagnifierKeep", "_MouseSwitch", "_Mouse99Switch", "_PointerSpeed",
                "_AntilostSwitch", "_CurrentPointerType", "_AppLanguage"};
        SystemConfig written = new SystemConfig();
        for (int i = 0; i < persisted.length; i++) {
            SystemConfig.class.getField(persisted[i]).setInt(written, 100 + i);
        }
        // A negative value, so the check covers signed ints in the file.
        written._MagnifierColor = -65536;
        written.setConfig();
        SystemConfig read = new SystemConfig();
        read.getConfig();
        for (String name : persisted) {
            Field field = SystemConfig.class.getField(name);
            assertEquals(name, field.getInt(written), field.getInt(read));
        }

        File file = new File(Environment.getExternalStorageDirectory(), "Settings/presentConfig.xml");
        try (FileWriter out = new FileWriter(file)) {
            // The Laser style fills the _Digital fields; "red" is not a number, so reading stops
            // there.
            out.write("<Option><Style name=\"Laser\"><switch>0</switch><size>7</size><color>red</color><keep>1</keep>"
                    + "</Style><Style name=\"Spotlight\"><size>33</size></Style></Option>");
        }
        read = new SystemConfig();
        read.getConfig();
        // Fields read before the bad number keep the file's values (switch 0, size 7); color and
        // keep come after it and keep their defaults of 0, even though keep is 1 in the file.
        assertEquals(0, read._DigitalSwitch);
        assertEquals(7, read._DigitalSize);
        assertEquals(0, read._DigitalColor);
        assertEquals(0, read._DigitalKeep);
        // The Spotlight style after the bad number is never read, so the size stays at the fresh
        // object's 80 and not 33.
        assertEquals(80, read._SpotlightSize);

        // With the file gone, getConfig on the same object keeps the values it already holds.
        Files.delete(file.toPath());
        read.getConfig();
        assertEquals(7, read._DigitalSize);
    }
}
