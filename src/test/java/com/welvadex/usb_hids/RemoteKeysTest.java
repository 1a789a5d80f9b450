/*
 * Presses remote buttons on the FakeReceiver with overlays allowed and checks how the pointer
 * windows react. It covers the pen dot moving and growing, hold and release showing and hiding it,
 * switch stepping through the enabled pointers and saving the choice, blank and annotate windows
 * stacking on the pointer, and the zoom limits of each pointer. Tests set config fields before
 * startWithOverlays and read both config and receiver.mode afterwards. Changes to config made
 * during a test also affect the next press. windows gives a compact list of the overlays in the
 * order they were added.
 */
package com.welvadex.usb_hids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteKeysTest extends ReceiverTestBase {
    private void startWithOverlays() {
        receiver.plug(true);
        start();
        allowOverlays();
    }

    /** The overlay windows by class, a hidden one marked with "-". */
    private List<String> windows() {
        List<String> names = new ArrayList<>();
        for (View view : overlays()) {
            // For example, a hidden spotlight is listed as "-FloatWindowSpotlight".
            names.add((view.getVisibility() == View.VISIBLE ? "" : "-") + view.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void remoteKeysDriveThePointerWindows() throws Exception {
        config._CurrentPointerType = 1;
        config._MagnifierSwitch = 1; // saved on: this start never asks for screen capture
        startWithOverlays();
        receiver.press("hold");
        assertEquals(Arrays.asList("FloatWindowDigital"), windows());
        View pen = overlays().get(0);
        ViewGroup.MarginLayoutParams dot = (ViewGroup.MarginLayoutParams) pen.findViewById(R.id.id_digital_circle).getLayoutParams();
        // Records the margins before the move. Moving by 30 and -20 must shift them by exactly
        // those amounts; for example, a leftMargin of 100 becomes 130.
        int x = dot.leftMargin;
        int y = dot.topMargin;
        receiver.press("move:30:-20");
        assertEquals(x + 30, dot.leftMargin);
        assertEquals(y - 20, dot.topMargin);
        receiver.press("zoomin");
        assertEquals(4, config._DigitalSize);
        // The dot's width is twice the percent size for level 4, plus 10.
        assertEquals(AppHelper.GetPercentSize(4) * 2 + 10, dot.width);
        receiver.press("release");
        // With keep off, release hides the pen but leaves its window in place.
        assertEquals(Arrays.asList("-FloatWindowDigital"), windows());
        // With keep on, the same hold and release leave the pen visible.
        config._DigitalKeep = 1;
        receiver.press("hold");
        receiver.press("release");
        assertEquals(Arrays.asList("FloatWindowDigital"), windows());

        receiver.press("switch");
        // Switching from the pen selects pointer 2 and reports it both to the receiver and to the
        // saved config file.
        assertEquals(2, config._CurrentPointerType);
        assertEquals(2, receiver.mode);
        assertTrue(new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "Settings/presentConfig.xml").toPath())).contains("<currentPointer>2</currentPointer>"));
        assertEquals(Arrays.asList("FloatWindowSpotlight"), windows());
        // The spotlight hides later on a Timer, so the test waits for that instead of asserting at
        // once.
        await(() -> windows().equals(Arrays.asList("-FloatWindowSpotlight")), true);

        receiver.press("switch");
        assertEquals(3, receiver.mode);
        assertEquals(Arrays.asList("FloatWindowMagnifier"), windows());
        assertEquals("程序发生错误:MediaProjection@1", ShadowToast.getTextOfLatestToast()); // no projection here

        receiver.press("blank");
        // blank adds its window above the pointer, and a second blank removes it again.
        assertEquals(Arrays.asList("FloatWindowMagnifier", "BlackScreenWindow"), windows());
        receiver.press("blank");
        assertEquals(Arrays.asList("FloatWindowMagnifier"), windows());
        receiver.press("open");
        assertEquals(4, receiver.mode);
        // open sets mode 4 and adds the annotate window; close returns to mode 3 and removes it.
        assertEquals(Arrays.asList("FloatWindowMagnifier", "AnnotateWindow"), windows());
        receiver.press("close");
        assertEquals(3, receiver.mode);
        assertEquals(Arrays.asList("FloatWindowMagnifier"), windows());
        receiver.press("open");
        receiver.press("blank");
        receiver.press("short");
        // With both annotate and blank open, short leaves only the magnifier, now hidden.
        assertEquals(Arrays.asList("-FloatWindowMagnifier"), windows());
    }

    @Test
    public void zoomStaysWithinEachPointersBounds() {
        config._CurrentPointerType = 1;
        config._DigitalSize = 29;
        config._SpotlightSize = 22;
        startWithOverlays();
        receiver.press("hold");
        receiver.press("zoomin");
        receiver.press("zoomin");
        // The pen stays within 1..30: two steps in from 29 stop at 30, and two steps out from 2
        // stop at 1.
        assertEquals(30, config._DigitalSize);
        config._DigitalSize = 2;
        receiver.press("zoomout");
        receiver.press("zoomout");
        assertEquals(1, config._DigitalSize);
        receiver.press("switch");
        receiver.press("zoomout");
        // The spotlight moves in steps of 3 within 20..80. 22 minus 3 would be 19 and is held at
        // 20, 79 plus 3 is held at 80, and 80 minus 3 gives 77 further down.
        assertEquals(20, config._SpotlightSize);
        config._SpotlightSize = 79;
        receiver.press("zoomin");
        receiver.press("zoomin");
        assertEquals(80, config._SpotlightSize);
        assertEquals(AppHelper.GetPercentSize(80) * 2 + 10,
                overlays().get(0).findViewById(R.id.id_highlight_circle).getLayoutParams().width);
        receiver.press("blank"); // the pointer again ends the blank screen; zoom still acts on it
        receiver.press("hold");
        receiver.press("zoomout");
        assertEquals(77, config._SpotlightSize);
    }

    @Test
    public void switchSkipsDisabledPointers() {
        config._SpotlightSwitch = 0;
        config._CurrentPointerType = 2;
        startWithOverlays();
        receiver.press("hold"); // the held pointer is off: the first one on is taken
        assertEquals(1, config._CurrentPointerType);
        assertEquals(1, receiver.mode);
        receiver.press("switch");
        assertEquals(4, receiver.mode); // the air mouse, which has no window
        assertEquals(Arrays.asList(), windows());
        receiver.press("switch");
        assertEquals(1, receiver.mode);
        config._MouseSwitch = 0;
        // Mode is cleared by hand so the final assertions show whether either switch sent a mode
        // at all.
        receiver.mode = 0;
        receiver.press("switch"); // only the pen is on, and it is the current one
        config._DigitalSwitch = 0;
        receiver.press("switch"); // none is on
        // Neither of the last two switches changed the pointer or sent a mode; mode is still the 0
        // set above.
        assertEquals(1, config._CurrentPointerType);
        assertEquals(0, receiver.mode);
    }
}
