/*
 * Drives the customize screens through Robolectric against the fake receiver and checks both what
 * they show and the bytes the receiver stores. The helpers chain together: keyScreen opens one
 * key's ButtonKeyActivity from the customize list, pick opens a KeyValueActivity from one of its
 * slot tabs, and send clicks a command button, then polls the receiver until the app's timers
 * finish. slotTexts reads the four slot labels in SLOT_TEXTS order. Each test calls start first,
 * so the receiver's slots and model must be set before that call to be read at startup.
 */
package com.welvadex.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.welvadex.customize.ButtonKeyActivity;
import com.welvadex.customize.KeyValueActivity;
import com.welvadex.customize.ModelActivity;
import com.welvadex.helpers.AppHelper;
import com.welvadex.helpers.KeysHelper;
import com.welvadex.helpers.PresenterHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CustomizeTest extends PhoneTestBase {
    /**
     * The three mode labels and the long-press label, in the order slotTexts returns them and the
     * tests' expected arrays list them.
     */
    private static final int[] SLOT_TEXTS = {R.id.id_textview_mode1, R.id.id_textview_mode2, R.id.id_textview_mode3, R.id.id_textview_long};

    /**
     * Row 0 of the list is the Up key and row 1 is the Down key, as the name checks in the tests
     * show; open returns the ButtonKeyActivity that the item click started.
     */
    private ActivityController<ButtonKeyActivity> keyScreen(int row) {
        click(main, R.id.id_tab_customize);
        shadowOf((ListView) main.findViewById(R.id.keybutton_list)).performItemClick(row);
        return open(main, ButtonKeyActivity.class);
    }

    /**
     * The slot argument is the tab view id on the key screen; clicking it starts the
     * KeyValueActivity that open hands back.
     */
    private ActivityController<KeyValueActivity> pick(ActivityController<ButtonKeyActivity> keys, int slot) {
        click(keys.get(), slot);
        return open(keys.get(), KeyValueActivity.class);
    }

    private String[] slotTexts(ButtonKeyActivity keys) {
        String[] texts = new String[SLOT_TEXTS.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(keys, SLOT_TEXTS[i]);
        }
        return texts;
    }

    /**
     * Save, reset or the repeat switch: the commands go at once, the receiver answers, and a
     * java.util.Timer has the screen show what it read back once the app's timers are done.
     */
    private void send(ActivityController<ButtonKeyActivity> keys, int view) {
        // The thread snapshot is taken before the click, so timersDone can tell the timer threads
        // this click starts from the ones already running.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        click(keys.get(), view);
        // The first poll answers the commands the click sent at once; the second poll, after the
        // wait, answers the read-back the timer sends.
        receiver.poll();
        await(() -> timersDone(before)); // nothing a timer posted is left to start more
        receiver.poll();
    }

    private static String name(int id) {
        return AppHelper.GetKeyString(id);
    }

    /**
     * Accepts the latest alert dialog, runs the main looper so its click handler finishes, then
     * lets the receiver answer what that handler sent.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        receiver.poll();
    }

    @Test
    public void customizePageChoosesTheModelAndRemapsTheUpKeyOnTheReceiver() {
        // Slot 6 holds {0, 0, 0x52} before start, so the repeat switch is later checked against a
        // known starting value.
        receiver.slots[6] = new byte[] {0, 0, 0x52};
        start(true);
        click(main, R.id.id_tab_customize);
        click(main, R.id.id_imagebutton_model);
        ActivityController<ModelActivity> models = open(main, ModelActivity.class);
        ListView list = models.get().findViewById(R.id.models_list);
        // The model list starts unfiltered with 25 entries; typing N95MS filters it down so item 0
        // is that model.
        assertEquals(25, list.getAdapter().getCount());
        ((EditText) models.get().findViewById(R.id.id_edit_find)).setText("N95MS");
        shadowOf(list).performItemClick(0);
        confirm();
        assertEquals(15, AppBaseConfig.getBaseConfig()._ProductModel);
        assertEquals(15, receiver.model);
        back(app, models.get());
        assertEquals("N95MS", text(main, R.id.id_textview_model));

        ActivityController<ButtonKeyActivity> keys = keyScreen(0);
        ButtonKeyActivity up = keys.get();
        assertEquals(name(R.string.ids_customize_key_up), text(up, R.id.id_key_Name));
        // Before any pick the Up key shows its stock names in all four slots.
        assertArrayEquals(new String[] {"Up", "Left", "PageUp", "Up"}, slotTexts(up));
        Switch repeat = up.findViewById(R.id.id_switch_continue);
        assertTrue(repeat.isEnabled());
        assertFalse(repeat.isChecked());

        ActivityController<KeyValueActivity> pick = pick(keys, R.id.id_tab_mode1);
        click(pick.get(), R.id.id_btn_basiskey);
        click(pick.get(), R.id.id_check_alt);
        // Key buttons on the pick screen have view id 2000 plus the key's index in GetCommonKey,
        // so this clicks F4.
        click(pick.get(), 2000 + Arrays.asList(PresenterHelper.GetCommonKey()).indexOf("F4"));
        click(pick.get(), R.id.id_button_confirm);
        back(keys, pick.get());
        pick = pick(keys, R.id.id_tab_mode2);
        shadowOf((ListView) pick.get().findViewById(R.id.professionalkey_list)).performItemClick(8);
        back(keys, pick.get());
        // Mode 1 now holds Alt + F4 and mode 2 holds professional list item 8, which is named
        // blank screen.
        String[] picked = {"Alt + F4", name(R.string.ids_customize_val_blankscreen), "PageUp", "Up"};
        assertArrayEquals(picked, slotTexts(up));
        send(keys, R.id.id_save_keys);
        // Alt + F4 is stored in slot 0 as modifier byte 0x04 for Alt and key code 0x3d for F4; the
        // blank-screen pick goes to slot 9 as {1, 2, 0}, the same bytes
        // keyNamesForSystemMediaAndPlainSlots names blank screen.
        assertArrayEquals(new byte[] {0, 0x04, 0x3d}, receiver.slots[0]);
        assertArrayEquals(new byte[] {0x01, 0x02, 0}, receiver.slots[9]);
        // The labels still show the picks after the read-back, so the screen shows what the
        // receiver returned and not a stale copy.
        assertArrayEquals(picked, slotTexts(up));

        send(keys, R.id.id_switch_continue);
        // Turning the repeat switch on sets the first byte of slot 6 to 0x08 and leaves its key
        // code 0x52 unchanged.
        assertArrayEquals(new byte[] {0x08, 0, 0x52}, receiver.slots[6]);
        assertTrue(repeat.isChecked());

        // Reset restores the stock names and puts slot 0 back to {0, 0, 0x52}; the long slot now
        // shows play slide, and the repeat switch ends up off and disabled.
        send(keys, R.id.id_reset_keys);
        assertArrayEquals(new String[] {"Up", "Left", "PageUp", name(R.string.ids_customize_val_playslide)}, slotTexts(up));
        assertArrayEquals(new byte[] {0, 0, 0x52}, receiver.slots[0]);
        assertFalse(repeat.isEnabled());
        assertFalse(repeat.isChecked());
    }

    @Test
    public void modelListFiltersByCaseSensitiveTextAndClearingRestoresIt() {
        start(true);
        ModelActivity models = Robolectric.buildActivity(ModelActivity.class, new Intent()).setup().get();
        ListView list = models.findViewById(R.id.models_list);
        EditText find = models.findViewById(R.id.id_edit_find);
        find.setText("N99");
        // Filtering by N99 leaves 6 models, and the last of them carries a year suffix; the close
        // button becomes visible as soon as there is text.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("N99LS 2019", list.getAdapter().getItem(5));
        assertEquals(View.VISIBLE, models.findViewById(R.id.id_imagebutton_close).getVisibility());
        // Lower-case n99 matches nothing, so the filter is case-sensitive.
        find.setText("n99");
        assertEquals(0, list.getAdapter().getCount());
        models.findViewById(R.id.id_imagebutton_close).performClick();
        assertEquals("", find.getText().toString());
        assertEquals(View.INVISIBLE, models.findViewById(R.id.id_imagebutton_close).getVisibility());
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("N10S", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(1);
        // Cancelling the confirm dialog keeps the screen open and leaves the config's model
        // unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(models.isFinishing());
        assertEquals(receiver.model, AppBaseConfig.getBaseConfig()._ProductModel); // the receiver's, not the one picked
    }

    /** A new MainActivity (the language switch starts one) names the model the receiver gave. */
    @Test
    public void customizePageNamesTheReceiversModelAtFirstFocus() {
        receiver.model = 15;
        start(true);
        // The activity is built fresh and given window focus, because the model name is shown at
        // first focus from the receiver's model number, 15 here.
        app = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        assertEquals("N95S", text(app.get(), R.id.id_textview_model));
    }

    /**
     * Ctrl 1, Shift 2, Alt 4 as the receiver reads them; no key and no modifier is refused; a
     * modifier alone is named as the receiver names it; every key of the list has its code.
     */
    @Test
    public void keyPickBuildsUsbModifierBitsAndRefusesAnEmptyPick() {
        start(true);
        // The five rows are parallel across checks, keys, expected and names: an empty pick, Ctrl
        // alone, Shift + Right, Alt + Ctrl + F4, and Caps Lock with no modifier.
        int[][] checks = {{}, {R.id.id_check_ctrl}, {R.id.id_check_Shift}, {R.id.id_check_alt, R.id.id_check_ctrl}, {}};
        String[] keys = {null, null, "Right", "F4", "Caps Lock"};
        // Modifier bits add up: Alt 4 plus Ctrl 1 gives 5; with no key pressed the second value is
        // 0.
        int[][] expected = {{}, {1, 0}, {2, 0x4f}, {5, 0x3d}, {0, 0x39}};
        String[] names = {null, "Ctrl", "Shift + Right", "Ctrl + Alt + F4", "Caps Lock"};
        for (int i = 0; i < checks.length; i++) {
            KeyValueActivity pick = Robolectric.buildActivity(KeyValueActivity.class, new Intent().putExtra("idx", 1)).setup().get();
            for (int check : checks[i]) {
                click(pick, check);
            }
            if (keys[i] != null) {
                click(pick, 2000 + Arrays.asList(PresenterHelper.GetCommonKey()).indexOf(keys[i]));
            }
            click(pick, R.id.id_button_confirm);
            // Row 0 presses nothing, so confirm leaves the screen open with an alert showing and
            // returns no result to check.
            if (i == 0) {
                assertFalse(pick.isFinishing());
                assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
                continue;
            }
            Intent data = shadowOf(pick).getResultIntent();
            // Picks from the common-key grid return result code 101, and picks from the
            // professional list return 102.
            assertEquals(101, shadowOf(pick).getResultCode());
            assertEquals(expected[i][0], data.getIntExtra("value1", -1));
            assertEquals(expected[i][1], data.getIntExtra("value2", -1));
            assertEquals(names[i], data.getStringExtra("key_name"));
        }
        KeyValueActivity repeat = Robolectric.buildActivity(KeyValueActivity.class,
                new Intent().putExtra("idx", 7).putExtra("iscontinue", 1)).setup().get();
        ListView list = repeat.findViewById(R.id.professionalkey_list);
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(102, shadowOf(repeat).getResultCode());
        assertEquals(3, shadowOf(repeat).getResultIntent().getIntExtra("value1", -1));
        // Building the name at run time means the lookup has to match by string contents, not by
        // the identity of the F4 literal.
        assertEquals(0x3d, KeysHelper.GetKeyIdxValue(new StringBuilder("F").append(4).toString())); // a name made at run time
    }

    /** Every entry of the professional list reaches the receiver as the key of that name. */
    @Test
    public void secondPagePicksMapToTheReceiverCodesOfTheirNames() {
        start(true);
        ActivityController<ButtonKeyActivity> keys = keyScreen(1);
        ButtonKeyActivity down = keys.get();
        // position counts from 1 because value1 carries a 1-based index into the professional
        // list, and list[position - 1] is the name expected for that index.
        int[] list = PresenterHelper.GetProfessionalKey(false);
        for (int position = 1; position <= list.length; position++) {
            click(down, R.id.id_tab_mode2);
            Intent request = shadowOf(down).getNextStartedActivity();
            // The Down key's mode 2 tab asks the pick screen for slot index 0x0b.
            assertEquals(0x0b, request.getIntExtra("idx", 0));
            String name = name(list[position - 1]);
            // Instead of opening the pick screen, the result is delivered straight to the key
            // screen with code 102, as a list pick would return it.
            shadowOf(down).receiveResult(request, 102, new Intent().putExtra("idx", 0x0b)
                    .putExtra("value1", position).putExtra("value2", 0).putExtra("key_name", name));
            keys.windowFocusChanged(true);
            send(keys, R.id.id_save_keys);
            // After each save, mode 2 shows the name of the entry just sent, while the other three
            // slots keep the Down key's stock names.
            assertArrayEquals(new String[] {"Down", name, "PageDown", name(R.string.ids_customize_val_blankscreen)}, slotTexts(down));
        }
    }

    @Test
    public void keyNamesForSystemMediaAndPlainSlots() {
        // Entry i is copied into receiver slot i and read back through GetKeyIdxNameString(i + 1),
        // so key indices are 1-based; the same bytes are named differently depending on the first
        // byte, as {1, 2, 0} and {2, 2, 0} show.
        byte[][] slots = {{1, 2, 0}, {1, 3, 0}, {1, 4, 0}, {1, 5, 0}, {1, 6, 0}, {1, 9, 0}, {0x09, 2, 0},
                {2, 1, 0}, {2, 2, 0}, {2, 4, 0}, {2, 5, 0}, {2, 6, 0}, {2, 7, 0}, {2, 16, 0}, {2, 3, 0},
                {0, 0x0f, 0x04}, {0, 0x05, 0}, {0, 0, (byte) 0xE1}, {0, 0, 0}, {0x08, 0, 0x52}};
        String[] names = {name(R.string.ids_customize_val_blankscreen), name(R.string.ids_customize_val_media_down1),
                name(R.string.ids_customize_val_media_up1), name(R.string.ids_customize_val_media_down2),
                name(R.string.ids_customize_val_media_up2), name(R.string.ids_customize_val_playslide),
                name(R.string.ids_customize_val_blankscreen), name(R.string.ids_customize_val_nexttrack),
                name(R.string.ids_customize_val_pretrack), name(R.string.ids_customize_val_play),
                name(R.string.ids_customize_val_volmute), name(R.string.ids_customize_val_volup),
                name(R.string.ids_customize_val_voldown), "", "unknow", "Ctrl + Shift + Alt + Win + A", "Ctrl + Alt",
                "LShift", name(R.string.ids_customize_val_not), "Up"};
        // The slots are copied before start, so the app reads them when the customize tab opens.
        System.arraycopy(slots, 0, receiver.slots, 0, slots.length);
        start(true);
        click(main, R.id.id_tab_customize);
        for (int i = 0; i < slots.length; i++) {
            assertEquals(names[i], KeysHelper.GetKeyIdxNameString(i + 1));
        }
        // Once the receiver is unplugged, indices 9 and 3 give names that differ from the bytes
        // copied in above.
        receiver.unplug();
        assertEquals("Alt + F4", KeysHelper.GetKeyIdxNameString(9));
        assertEquals(name(R.string.ids_customize_val_volup), KeysHelper.GetKeyIdxNameString(3));
    }
}
