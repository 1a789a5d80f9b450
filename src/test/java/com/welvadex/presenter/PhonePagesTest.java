/*
 * Clicks through every page of MainActivity against the fake receiver, checking what each page
 * shows and what it changes: the config, the receiver, overlays, started activities and services,
 * and files on the fake sdcard. assertPage relies on TABS, TAB_IMAGES, SELECTED and NORMAL being
 * parallel arrays indexed by page number. Tests that depend on saved settings, a log file or
 * receiver flags set them before start or before the click that reads them. message reads the text
 * of the latest dialog, which the pair and about tests use to check results.
 */
package com.welvadex.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvadex.configs.SystemConfig;
import com.welvadex.customize.KeyButton;
import com.welvadex.customize.PermissionsActivity;
import com.welvadex.helpers.AppHelper;
import com.welvadex.utils.CaptureScreenService;
import com.welvadex.utils.HttpUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class PhonePagesTest extends PhoneTestBase {
    private static final int[] TABS = {R.id.id_tab_pointer, R.id.id_tab_customize, R.id.id_tab_pair, R.id.id_tab_share, R.id.id_tab_about};
    private static final int[] TAB_IMAGES = {R.id.id_tab_pointer_img, R.id.id_tab_customize_img, R.id.id_tab_pair_img,
            R.id.id_tab_share_img, R.id.id_tab_about_img};
    private static final int[] SELECTED = {R.mipmap.tab_pointer_selected, R.mipmap.tab_key_selected, R.mipmap.tab_pair_selected,
            R.mipmap.tab_share_selected, R.mipmap.tab_about_selected};
    private static final int[] NORMAL = {R.mipmap.tab_pointer_normal, R.mipmap.tab_key_normal, R.mipmap.tab_pair_normal,
            R.mipmap.tab_share_normal, R.mipmap.tab_about_normal};

    /**
     * Checks that the pager is on the given page and that only that page's tab shows its selected
     * image, matched by the resource id each drawable was created from.
     */
    private void assertPage(int page) {
        assertEquals(page, ((ViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            ImageButton image = main.findViewById(TAB_IMAGES[i]);
            assertEquals(i == page ? SELECTED[i] : NORMAL[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tabsAndSwipesTurnThePagesAndTabImagesAndTheCustomizePageReadsTheKeys() {
        start(true);
        // Stepping from the last tab down to the first makes every click change page, and it
        // leaves the pager on page 0, where the swipe below starts.
        for (int page = 4; page >= 0; page--) {
            click(main, TABS[page]);
            assertPage(page);
        }
        // The slot is set before the swipe so the customize page reads it on arrival: second byte
        // 0x03 is Ctrl 1 plus Shift 2, and key code 0x04 is named A.
        receiver.slots[0] = new byte[] {0, 0x03, 0x04};
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        pager.beginFakeDrag();
        // Dragging left by 70% of the pager width is enough to move to the next page.
        pager.fakeDragBy(-0.7f * pager.getWidth());
        pager.endFakeDrag();
        // One second of idle lets the pager settle on its new page before the receiver is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        receiver.poll();
        assertPage(1);
        assertEquals("Ctrl + Shift + A", ((KeyButton) ((ListView) main.findViewById(R.id.keybutton_list))
                .getAdapter().getItem(0)).getValue());
    }

    @Test
    public void pointerPageShowsTheSavedSettingsAtFirstFocusAndSavesEveryChange() {
        // The settings are written to the config file before start, so the first-focus values
        // shown must come from that file.
        SystemConfig saved = new SystemConfig();
        saved._DigitalSwitch = 0;
        saved._DigitalSize = 20;
        saved._SpotlightDarkness = 30;
        saved._MagnifierKeep = 1;
        saved._PointerSpeed = 40;
        saved._AntilostSwitch = 0;
        saved.setConfig();
        start(true);
        assertFalse(((Switch) main.findViewById(R.id.id_switch_digital)).isChecked());
        assertEquals("20%", text(main, R.id.id_digital_size_text));
        assertEquals("30%", text(main, R.id.id_spotlight_opac));
        assertTrue(((Switch) main.findViewById(R.id.id_switch_magnify_keep)).isChecked());
        assertEquals("40", text(main, R.id.id_pointer_speed_text));
        assertFalse(((Switch) main.findViewById(R.id.id_switch_antilost)).isChecked());

        click(main, R.id.id_switch_digital);
        click(main, R.id.id_switch_spotlight_keep);
        click(main, R.id.id_switch_mouse);
        // The air-mouse switch reports its result in a toast whose text ends in OK.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("OK"));
        drag(main.findViewById(R.id.id_digital_size), 25);
        drag(main.findViewById(R.id.id_seekbar_digital_color), 60);
        drag(main.findViewById(R.id.id_seekbar_spotlight_opac), 70);
        drag(main.findViewById(R.id.id_seekbar_pointer_speed), 90);
        assertEquals("70%", text(main, R.id.id_spotlight_opac));
        SystemConfig file = new SystemConfig();
        file.getConfig();
        // Both the in-memory config and a fresh read of the file must hold every change;
        // MagnifierKeep stays at its saved 1 because nothing here touches it.
        for (SystemConfig config : new SystemConfig[] {AppBaseConfig.getBaseConfig(), file}) {
            assertEquals(1, config._DigitalSwitch);
            assertEquals(1, config._SpotlightKeep);
            assertEquals(0, config._MouseSwitch);
            assertEquals(25, config._DigitalSize);
            assertEquals(60, config._DigitalColor);
            assertEquals(70, config._SpotlightDarkness);
            assertEquals(90, config._PointerSpeed);
            assertEquals(1, config._MagnifierKeep);
        }
    }

    @Test
    public void pointerSubTabsShowOnePageAndItsButtonsDoWhatMainActivitySays() {
        // The overlay permission is granted up front so the annotate, effect and magnifier buttons
        // can add their windows.
        ShadowSettings.setCanDrawOverlays(true);
        start(true);
        int[] tabs = {R.id.id_btn_digital, R.id.id_btn_spotlight, R.id.id_btn_magnify, R.id.id_btn_airmouse, R.id.id_btn_all};
        int[] pages = {R.id.id_digital_page, R.id.id_spotlight_page, R.id.id_magnify_page, R.id.id_mouse_page, R.id.id_paoint_all_page};
        // Each sub-tab shows only its own page and leaves the other four invisible.
        for (int tab = tabs.length - 1; tab >= 0; tab--) {
            click(main, tabs[tab]);
            for (int page = 0; page < pages.length; page++) {
                assertEquals(page == tab ? View.VISIBLE : View.INVISIBLE, main.findViewById(pages[page]).getVisibility());
            }
        }
        click(main, R.id.id_pointer_annotate);
        assertTrue(overlays().contains("BlackScreenWindow"));
        click(main, R.id.id_pointer_annotate);
        assertFalse(overlays().contains("BlackScreenWindow"));

        // The threads are snapshotted before the switch clicks, because each click schedules a 500
        // ms hide on a new timer.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        click(main, R.id.id_pointer_switch);
        // Each switch click sends the new pointer mode to the receiver: 1 after the first click, 2
        // after the second, which is also saved as _CurrentPointerType.
        assertEquals(1, receiver.mode);
        click(main, R.id.id_pointer_switch);
        assertEquals(2, receiver.mode);
        assertEquals(2, AppBaseConfig.getBaseConfig()._CurrentPointerType);
        // Both switches' 500 ms hides must have run before the effect button shows the pointer.
        await(() -> timersDone(before) && overlays().contains("FloatWindowSpotlight hidden"));
        click(main, R.id.id_pointer_effect);
        assertTrue(overlays().contains("FloatWindowSpotlight"));

        click(main, R.id.id_tab_pair);
        click(main, R.id.id_btn_developtab);
        click(main, R.id.id_develop_android);
        assertTrue(text(main, R.id.id_device_label1).startsWith("VID:12867(0x3243) PID:290(0x0122)"));
        click(main, R.id.id_develop_highlight);
        // The highlight button asks for screen-capture consent; an OK result makes the app start
        // CaptureScreenService.
        Intent consent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertEquals(CaptureScreenService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        click(main, R.id.id_develop_magnifier);
        assertTrue(overlays().toString(), overlays().contains("FloatWindowMagnifier"));

        click(main, R.id.id_tab_about);
        click(main, R.id.id_online_help);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // Online help opens the help address in a view intent.
        assertEquals(AppHelper.GetHelpWebUrl(), help.getDataString());
    }

    @Test
    public void pairPageSearchesPairsClearsAndTheDevelopTabReadsAndDeletesTheLog() throws Exception {
        // The receiver refuses pairing at first, and start is called with false.
        receiver.allow = false;
        start(false);
        click(main, R.id.id_tab_pair);
        TextView label = main.findViewById(R.id.id_device_label1);
        click(main, R.id.id_pair_device_match);
        // A refused match still fills the label with the device's VID and PID.
        assertTrue(label.getText().toString().startsWith("VID:12867(0x3243) PID:290(0x0122)"));
        assertFalse(receiver.paired);
        receiver.allow = true;
        // With pairing allowed, the first match click does not pair; only the second one does.
        click(main, R.id.id_pair_device_match);
        assertFalse(receiver.paired);
        click(main, R.id.id_pair_device_match);
        assertTrue(receiver.paired);
        click(main, R.id.id_pair_device_clear);
        assertFalse(receiver.paired);
        click(main, R.id.id_pair_show_clean);
        assertEquals("", label.getText().toString());

        // The log file is written under the fake sdcard root at Settings/presentLog.txt, the path
        // the develop tab reads and deletes.
        File log = new File(sdcard.getRoot(), "Settings/presentLog.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "first\nsecond".getBytes(StandardCharsets.UTF_8));
        click(main, R.id.id_btn_developtab);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_page_develop_setting).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.id_page_pair_setting).getVisibility());
        click(main, R.id.id_develop_read);
        // Read shows each line of the file followed by a newline, including the last one.
        assertEquals("first\nsecond\n", label.getText().toString());
        click(main, R.id.id_develop_clear);
        assertFalse(log.exists());
        assertTrue(message().endsWith("delete diary file ok!"));
        // A second clear finds no file and reports failure.
        click(main, R.id.id_develop_clear);
        assertTrue(message().endsWith("delete diary file failture!"));

        // The status label follows plug events: no USB after unplug, USB connected after a plug
        // while pairing is refused, and device connected once a search succeeds with pairing
        // allowed.
        receiver.unplug();
        assertEquals(AppHelper.GetKeyString(R.string.ids_status_not_usb), text(main, R.id.id_usb_connect_status));
        receiver.allow = false;
        receiver.plug(false);
        assertEquals(AppHelper.GetKeyString(R.string.ids_status_connect_usb), text(main, R.id.id_usb_connect_status));
        receiver.allow = true;
        click(main, R.id.id_develop_search);
        assertEquals(AppHelper.GetKeyString(R.string.ids_status_connect_device), text(main, R.id.id_usb_connect_status));
    }

    /**
     * Reads the message of whichever dialog opened last, alert or not.
     */
    private String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void sharePageShowsTheQrCodeAndTakesOnlyAWebAddress() {
        start(true);
        click(main, R.id.id_tab_share);
        click(main, R.id.id_qrimageview);
        AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppHelper.GetKeyString(R.string.ids_share_password), shadowOf(qr).getTitle());
        // The QR dialog shows the wecom image under the share-password title.
        assertEquals(R.mipmap.wecom, shadowOf(((ImageView) shadowOf(qr).getView()).getDrawable()).getCreatedFromResId());
        qr.dismiss();
        // The valid address is entered first and the invalid one second; the label keeps the valid
        // address, so the invalid entry is ignored.
        for (String typed : new String[] {"https://www.example.com/talk", "not an address"}) {
            click(main, R.id.id_share_Upload_web);
            AlertDialog web = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(web).getView()).setText(typed);
            web.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("https://www.example.com/talk", text(main, R.id.id_share_Upload_TextView));
        }
    }

    @Test
    public void aboutPageShowsTheReceiverAndItsButtonsAndPermissionsScreenWork() {
        start(true);
        click(main, R.id.id_tab_about);
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled so the about page can fill in the receiver line: VID, PID, model
        // name and version.
        assertEquals("VID:12867 PID:290 N10S V3", text(main, R.id.id_button_usb_info));

        click(main, R.id.id_btn_appupdate);
        assertEquals(AppHelper.GetKeyString(R.string.ids_app_latest2), ShadowToast.getTextOfLatestToast());
        // Setting xmlVersion to 2.0 makes the update check answer with a dialog instead of the
        // toast it showed for the first click.
        HttpUtil.xmlVersion = "2.0";
        click(main, R.id.id_btn_appupdate);
        assertEquals(AppHelper.GetKeyString(R.string.ids_app_latest), message());

        click(main, R.id.id_button_permissions);
        ActivityController<PermissionsActivity> permissions = open(main, PermissionsActivity.class);
        PermissionsActivity screen = permissions.get();
        // The last request is kept by reference, so the identity check below proves the storage
        // button made a new request.
        Object asked = shadowOf(main).getLastRequestedPermission();
        click(screen, R.id.id_button_storage);
        assertTrue(asked != shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
        // Once storage is granted, pressing the button again only shows the already-opened toast.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.id_button_storage);
        assertEquals(AppHelper.GetKeyString(R.string.ids_permissions_opened), ShadowToast.getTextOfLatestToast());
        assertEquals(AppHelper.GetKeyString(R.string.ids_switch_on), text(screen, R.id.id_button_overlay));
        click(screen, R.id.id_button_overlay);
        Intent overlay = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay button opens the system overlay settings for this package.
        assertEquals("package:com.welvadex.presenter", overlay.getDataString());
        click(screen, R.id.id_button_screen);
        // The screen button starts capture consent with request code 10001.
        assertEquals(10001, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        click(main, R.id.id_btn_app_language);
        // Accepting the language switch finishes this MainActivity, saves language 1 and starts a
        // new MainActivity.
        assertEquals(String.format(AppHelper.GetKeyString(R.string.ids_language_switch), "English", "简体中文"), message());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(1, AppBaseConfig.getBaseConfig()._AppLanguage);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
