/*
 * Tests the update check against the server's version. A TV start checks at once, the phone checks
 * when the About tab is clicked, and the version row or button then shows a dialog or a toast.
 * Also tests AppHelper.IsUpdateApp's version comparison and HttpUtil.pull2xml's XML extraction
 * directly.
 */
package com.welvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.R;
import com.welvadex.utils.HttpUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppUpdateTest extends AppTestBase {
    /**
     * Dialog text when the server's version is newer; LATEST is the text when it is not.
     */
    static final String NEW_VERSION = "A new version is available. Download it now?";
    static final String LATEST = "You are using the latest version.";

    static String message() {
        // Reads the newest dialog's message; it throws if no dialog was shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    void versionRow() {
        // From the start-up focus, four downs reach the About tab, right enters the page on the
        // language row, down moves to the version row, and Enter runs the check.
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_DOWN", "ENTER");
    }

    @Test
    @Config(qualifiers = "television")
    public void tvNewerVersionDownloadsAndRefusesAFileNotSignedLikeTheApp() {
        server.setVersion("2.1");
        start();
        versionRow();
        assertEquals(NEW_VERSION, message());
        // The snapshot is taken before the click, so join waits for the download thread the click
        // starts.
        Set<Thread> before = threads();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress);
        join(before);
        // The download runs to 100, but the file is not kept and no package-installer intent is
        // started.
        assertEquals(100, progress.getProgress());
        assertFalse(new File(activity.getFilesDir(), "PresenterRelease.apk").exists());
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), "application/vnd.android.package-archive".equals(started.getType()));
        }
    }

    /** An answer of several 1024-byte chunks, with characters of three bytes, is read whole. */
    @Test
    @Config(qualifiers = "television")
    public void tvUpdateCheckReadsALongMultiByteAnswer() {
        // 600 characters of three UTF-8 bytes each make 1800 bytes; 1024 is not a multiple of 3,
        // so the first chunk ends inside a character and the answer must still read back whole.
        String version = "版本".repeat(300);
        server.setVersion(version);
        start();
        assertEquals(version, HttpUtil.xmlVersion);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvNoAnswerShowsTheLatestVersionToast() {
        // The server is stopped before start, so the start-up check gets no answer.
        server.stop();
        start();
        versionRow();
        // No answer gives a toast instead of a dialog, with text different from the LATEST
        // message.
        assertEquals("Already the latest version", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void phoneAboutBadgeForANewerVersionOnly() {
        start();
        View about = view(R.id.id_tab_about);
        // The phone checks only when the About tab is clicked, so the snapshot is taken just
        // before that click.
        Set<Thread> before = threads();
        about.performClick();
        join(before);
        assertEquals("2.0", HttpUtil.xmlVersion);
        // An equal version, 2.0, keeps the new-version badge hidden.
        assertFalse(view(R.id.id_image_appupdate).isShown());
        view(R.id.id_btn_appupdate).performClick();
        assertEquals(LATEST, message());

        server.setVersion("2.1");
        // A second start builds a new activity that sees the changed server answer.
        start();
        before = threads();
        view(R.id.id_tab_about).performClick();
        join(before);
        assertTrue(view(R.id.id_image_appupdate).isShown());
        view(R.id.id_btn_appupdate).performClick();
        assertEquals(NEW_VERSION, message());
    }

    @Test
    public void updateVersionFormsAndXml() throws Exception {
        // Expected answers: 2.10 counts as newer, like 2.1 and 3.0, while "2" and "3" with no dot
        // and the three-part "2.0.1" count as not newer.
        Map<String, Boolean> forms = Map.of("2.1", true, "3.0", true, "2.10", true, "2.0", false, "1.9", false,
                "2.0.1", false, "2", false, "3", false);
        forms.forEach((version, newer) -> assertEquals(version, newer, AppHelper.IsUpdateApp(version)));
        try {
            // A part that is not a number throws NumberFormatException instead of returning false.
            AppHelper.IsUpdateApp("2.x");
            fail();
        } catch (NumberFormatException expected) {
        }

        // Only the first Option element is read: the Version outside any Option and the whole
        // second Option are ignored.
        HashMap<String, String> map = HttpUtil.pull2xml(new ByteArrayInputStream(("<Doc><Version>9.9</Version>"
                + "<Option><Version>2.1</Version><AppUrl>https://vendor.example/a.apk</AppUrl></Option>"
                + "<Option><Version>3.0</Version><Extra>x</Extra></Option></Doc>").getBytes()), "Option");
        assertEquals(Map.of("Version", "2.1", "AppUrl", "https://vendor.example/a.apk"), map);
        // With no Option element the result is null, not an empty map.
        assertNull(HttpUtil.pull2xml(new ByteArrayInputStream("<Doc><Version>2.1</Version></Doc>".getBytes()), "Option"));
    }
}
