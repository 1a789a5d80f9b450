/*
 * Drives MainActivity on TV and portrait screens and checks the commands that reach the
 * FakeReceiver. These cover pointer speed and its saved config file, key values read back from the
 * receiver, pairing, the chosen model, and the key slots written by the button-key page. Each user
 * action is followed by receiver.poll before the receiver's fields are asserted. The pick helper
 * follows the order the customize pages need: click a slot, build KeyValueActivity from the
 * started Intent, make the choice, then deliver the picker's result back to ButtonKeyActivity.
 */
package com.welvadex.usb_hids;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.welvadex.customize.ButtonKeyActivity;
import com.welvadex.customize.KeyValueActivity;
import com.welvadex.customize.ModelActivity;
import com.welvadex.helpers.KeysHelper;
import com.welvadex.helpers.PresenterHelper;
import com.welvadex.presenter.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

public class CommandsTest extends ReceiverTestBase {
    @Test
    public void tvAboutPageSendsTheSavedPointerSpeed() throws Exception {
        receiver.plug(true);
        start();
        keys("DPAD_DOWN", 4);
        keys("DPAD_RIGHT", 1); // into the About page, then up to the speed row: the D-pad steps it
        keys("DPAD_UP", 1);
        keys("DPAD_RIGHT", 2);
        // The label shows the same value as a percentage, so the page and the receiver must agree.
        assertEquals(82, receiver.speed);
        assertEquals("82%", text(R.id.id_xpointer_speed_text));
        SeekBar bar = activity.findViewById(R.id.id_seekbar_pointer_speed);
        // The drag is replayed through the listener so the app sends the value when tracking
        // stops; poll then lets the receiver apply it.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(35);
        drag.onStopTrackingTouch(bar);
        receiver.poll();
        assertEquals(35, receiver.speed);
        // The new speed must also be saved: the config file under external storage has to contain
        // it.
        assertTrue(new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "Settings/presentConfig.xml").toPath())).contains("<speed>35</speed>"));
    }

    /** TV has no customize page: key values the receiver sends are taken all the same. */
    @Test
    public void tvTakesTheReceiversKeyValues() {
        // Slot 0 is filled before plugging in, so the value the app ends up with can only have
        // come from the receiver.
        receiver.slots[0] = new byte[] {0, 0x04, 0x3d};
        receiver.plug(true);
        start();
        HidManager.GetInstance().SendCommand(new SendCommands().GetKeyValuesCmd());
        receiver.poll();
        // KeysHelper numbers its slots from 1, so its slot 1 corresponds to receiver slot 0.
        assertArrayEquals(receiver.slots[0], KeysHelper.GetArray(1));
    }

    @Test
    @Config(qualifiers = "port")
    public void pairAndModelPagesChangeTheReceiver() {
        receiver.plug(true);
        start();
        activity.findViewById(R.id.id_tab_pair).performClick();
        receiver.poll();
        activity.findViewById(R.id.id_pair_device_match).performClick();
        receiver.poll();
        assertTrue(receiver.paired);
        activity.findViewById(R.id.id_pair_device_clear).performClick();
        receiver.poll();
        assertFalse(receiver.paired);

        ModelActivity models = Robolectric.buildActivity(ModelActivity.class).setup().get();
        // Item 1 of the model list is picked and confirmed in its dialog. The receiver's model
        // must then equal GetProductIdx(2, false, true).
        shadowOf((ListView) models.findViewById(R.id.models_list)).performItemClick(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        receiver.poll();
        assertEquals(PresenterHelper.GetProductIdx(2, false, true), receiver.model);
    }

    /** Opens the key picker for a slot of the button, chooses, and hands its result back. */
    private void pick(ButtonKeyActivity button, int slot, Consumer<KeyValueActivity> choose) {
        // The slot is clicked first so that ButtonKeyActivity starts the picker. The picker is
        // then built from that very Intent, so it sees the same extras.
        button.findViewById(slot).performClick();
        Intent intent = shadowOf(button).getNextStartedActivity();
        KeyValueActivity picker = Robolectric.buildActivity(KeyValueActivity.class, intent).setup().get();
        choose.accept(picker);
        // The result is delivered with the launching Intent so ButtonKeyActivity can match it to
        // its request.
        shadowOf(button).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    @Config(qualifiers = "port")
    public void buttonKeyPageSetsAndReadsBackTheKeySlots() {
        receiver.plug(true);
        start();
        ButtonKeyActivity up = Robolectric.buildActivity(ButtonKeyActivity.class,
                new Intent().putExtra("keybuttonid", 0)).setup().windowFocusChanged(true).get();
        pick(up, R.id.id_tab_mode1, picker -> {
            ((CheckBox) picker.findViewById(R.id.id_check_ctrl)).setChecked(true);
            picker.findViewById(2010).performClick(); // the basic key "A"
            picker.findViewById(R.id.id_button_confirm).performClick();
        });
        pick(up, R.id.id_tab_mode2, picker -> shadowOf((ListView) picker.findViewById(R.id.professionalkey_list)).performItemClick(2));
        pick(up, R.id.id_tab_mode3, picker -> shadowOf((ListView) picker.findViewById(R.id.professionalkey_list)).performItemClick(8));
        up.findViewById(R.id.id_save_keys).performClick();
        receiver.poll();
        assertArrayEquals(new byte[] {0, 1, 4}, receiver.slots[0]); // Ctrl + A
        assertArrayEquals(new byte[] {2, 6, 0}, receiver.slots[9]); // volume up
        assertArrayEquals(new byte[] {1, 2, 0}, receiver.slots[11]); // blank screen
        // All 23 slots the app keeps must equal the receiver's, with the same off-by-one numbering
        // as above.
        for (int slot = 1; slot <= 23; slot++) {
            assertArrayEquals(receiver.slots[slot - 1], KeysHelper.GetArray(slot));
        }
        ListView rows = activity.findViewById(R.id.keybutton_list);
        // The main activity's button list must show the new value in its first row.
        assertEquals("Ctrl + A", ((com.welvadex.customize.KeyButton) rows.getAdapter().getItem(0)).getValue1());

        // Reset writes back values that differ from those just saved, so both writing and
        // restoring are checked.
        up.findViewById(R.id.id_reset_keys).performClick();
        receiver.poll();
        assertArrayEquals(new byte[] {0, 0, 0x52}, receiver.slots[0]);
        assertArrayEquals(new byte[] {0, 0, 0x50}, receiver.slots[9]);
        assertArrayEquals(new byte[] {0, 0, 0x4b}, receiver.slots[11]);
        assertArrayEquals(receiver.slots[0], KeysHelper.GetArray(1));
    }
}
