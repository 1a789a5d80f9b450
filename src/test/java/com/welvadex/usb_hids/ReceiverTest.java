/*
 * Exercises the USB link between the app and the FakeReceiver. It covers permission and
 * plug/unplug as shown in the status text and battery icon, the input rules SendCommand enforces
 * before sending, and which incoming reports RecvCommands lets reach the screen. Tests run on the
 * TV layout from ReceiverTestBase and assert after receiver.poll.
 */
package com.welvadex.usb_hids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.welvadex.presenter.R;
import com.welvadex.usb_hids.DeviceDefine.ePresenterStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReceiverTest extends ReceiverTestBase {
    private int batteryIcon() {
        ImageView icon = activity.findViewById(R.id.id_usb_connect_status_image);
        // Returns the resource id the icon's drawable was created from, so it can be compared with
        // R.mipmap ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectsAfterPermissionAndFollowsThePlug() {
        start();
        assertEquals(activity.getString(R.string.ids_status_not_usb), text(R.id.id_usb_connect_status_text));
        receiver.plug(false); // the app asks; the user allows and the answer comes as a broadcast
        // Only the ending of the dialog's message is checked.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("正在授权"));
        assertEquals(activity.getString(R.string.ids_status_connect_device), text(R.id.id_usb_connect_status_text));
        assertEquals(R.mipmap.battery_four, batteryIcon());

        keys("DPAD_DOWN", 4); // the status request brought the receiver's info
        // The firmware line is built from the ids and name the receiver reported.
        assertEquals(activity.getString(R.string.ids_firmware_info) + ": VID:12867 PID:290 N10S V3", text(R.id.id_usb_text));

        receiver.unplug();
        assertEquals(activity.getString(R.string.ids_status_not_usb), text(R.id.id_usb_connect_status_text));
        receiver.plug(true);
        assertEquals(activity.getString(R.string.ids_status_connect_device), text(R.id.id_usb_connect_status_text));
    }

    @Test
    public void sendCommandNeedsAConnectedReceiverAndWholeHexBytes() {
        HidManager hid = HidManager.GetInstance();
        SendCommands commands = new SendCommands();
        start();
        // Returns false while nothing is plugged in: sending needs a connected receiver.
        assertFalse(hid.SendCommand(commands.MatchCodeCmd()));
        receiver.plug(true);
        assertTrue(hid.SendCommand(commands.MatchCodeCmd()));
        receiver.poll();
        assertTrue(receiver.paired);
        // An odd number of hex digits, a non-hex character and blank input are all refused without
        // sending anything.
        assertFalse(hid.SendCommand("81 5"));
        assertFalse(hid.SendCommand("81 5g"));
        assertFalse(hid.SendCommand(" "));
        assertTrue(hid.SendCommand("8151")); // a short report is padded to 8 bytes
        receiver.poll();
        // The padded "8151" report reached the receiver, since paired is back to false.
        assertFalse(receiver.paired);
        assertTrue(hid.SendCommand(commands.SetSpeedCmd(150)));
        receiver.poll();
        // Speeds outside 0..100 are held at the limits: 150 ends as 100 and -5 as 0.
        assertEquals(100, receiver.speed);
        hid.SendCommand(commands.SetSpeedCmd(-5));
        receiver.poll();
        assertEquals(0, receiver.speed);
    }

    @Test
    public void onlyWholeKnownReportsReachTheScreen() {
        // A sleep status at plug-in shows the connect-USB text instead of connect-device.
        receiver.status = ePresenterStatus.eStatus_ShortSleep;
        receiver.plug(true);
        start();
        assertEquals(activity.getString(R.string.ids_status_connect_usb), text(R.id.id_usb_connect_status_text));
        assertEquals(R.mipmap.battery_four, batteryIcon());
        RecvCommands recv = new RecvCommands();
        // These four reports each differ from the accepted one further down: one is too short, and
        // the others differ in the first, second or third byte. The icon stays battery_four after
        // all of them.
        recv.RecvData(new byte[] {3, 0x0C, 5});
        recv.RecvData(new byte[] {1, 0x0C, 5, 0, 0, 0, 0, 0});
        recv.RecvData(new byte[] {3, 0x30, 5, 0, 0, 0, 0, 0});
        recv.RecvData(new byte[] {3, 0x0C, 0, 0, 0, 0, 0, 0});
        receiver.poll();
        assertEquals(R.mipmap.battery_four, batteryIcon());
        // Only the full 8-byte report with these leading bytes changes the icon, here to
        // battery_not.
        recv.RecvData(new byte[] {3, 0x0C, 5, 0, 0, 0, 0, 0});
        receiver.poll();
        assertEquals(R.mipmap.battery_not, batteryIcon());
    }
}
