/*
 * Lets the user remap the short presses on three tabs and the long press of one hardware key, the
 * up key or the down key as chosen by the "keybuttonid" extra. Each tab opens KeyValueActivity
 * through keyValueLauncher, and the result is packed by CreateCommandArray into one of four 5-byte
 * pending command slots. SendSetKeyCommand later sends every filled slot to the HID device, then
 * asks the device for its key values. About 200 ms after that, UpdateKeyFromUsb reloads the labels
 * from KeysHelper and zeroes the slots. The _bNeedInitWindows flag stops that reload from
 * overwriting a value just picked when focus returns.
 */
package com.welvadex.customize;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welvadex.helpers.AppHelper;
import com.welvadex.helpers.KeysHelper;
import com.welvadex.presenter.R;
import com.welvadex.usb_hids.HidManager;
import com.welvadex.usb_hids.SendCommands;

import java.util.Timer;
import java.util.TimerTask;

public class ButtonKeyActivity extends AppCompatActivity {

    private int _KeyButtonId; // 0: up key, otherwise down key
    private TextView _KeyNameView;
    private ImageButton _buttonHome;
    private Switch _switchContinue;
    private Button _buttonSelect = null;
    /**
     * The slots hold short tabs 1 to 3 and the long press, each laid out as [command, slot index,
     * first key, second key, continue flag]. A zero command byte means nothing is pending for that
     * slot, and SendSetKeyCommand skips it.
     */
    private byte[] _short1CommandArray = {0x00, 0x00, 0x00, 0x00, 0x00};
    private byte[] _short2CommandArray = {0x00, 0x00, 0x00, 0x00, 0x00};
    private byte[] _short3CommandArray = {0x00, 0x00, 0x00, 0x00, 0x00};
    private byte[] _longCommandArray = {0x00, 0x00, 0x00, 0x00, 0x00};

    private final Object lockObject = new Object();
    /**
     * Cleared by the launcher callback so that the very next focus gain skips the reload.
     * onWindowFocusChanged then sets it again, so later focus gains do reload.
     */
    private boolean _bNeedInitWindows = true;

    /**
     * Shared by the save-button log timer and SendSetKeyCommand, and each of them resets it to 0.
     */
    private int _counter = 0;

    /**
     * Code 101 means a first-page pick and 102 a second-page pick, passed on as isSecondClick 0 or
     * 1. Any other code, such as a cancel, changes no slot but still sets the skip flag.
     */
    public ActivityResultLauncher<Intent> keyValueLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                Log.d("TAG", "###############ActivityResultLauncher:" + result.getResultCode());
                // Both int extras are narrowed to byte, so idx and value1 must fit in -128..127 to
                // keep their meaning.
                if (result.getResultCode() == 101) {
                    Bundle bundle = result.getData().getExtras();
                    int key_idx = bundle.getInt("idx");
                    int value1 = bundle.getInt("value1");
                    int value2 = bundle.getInt("value2");
                    CreateCommandArray((byte) key_idx, (byte) value1, (byte) value2, (byte) 0);
                    UpdateKeyTextView((byte) key_idx, (byte) value1, (byte) 0, bundle.getString("key_name"));
                }
                if (result.getResultCode() == 102) {
                    Bundle bundle = result.getData().getExtras();
                    int key_idx = bundle.getInt("idx");
                    int value1 = bundle.getInt("value1");
                    int value2 = bundle.getInt("value2");
                    CreateCommandArray((byte) key_idx, (byte) value1, (byte) value2, (byte) 1);
                    UpdateKeyTextView((byte) key_idx, (byte) value1, (byte) 1, bundle.getString("key_name"));
                }
                // Without this, focus returning from KeyValueActivity would call UpdateKeyFromUsb,
                // which rewrites the labels from the device and zeroes the slot just filled.
                _bNeedInitWindows = false;
            }

    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除title bar
        setContentView(R.layout.activity_buttonkey);


        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // Must run after setContentView, because every findViewById in InitWindows needs the
        // inflated layout.
        InitWindows();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The first gain of focus, and any gain that does not follow a launcher result,
            // reloads the labels from the stored device state.
            if (_bNeedInitWindows == true) {
                Log.d("TAG", "###############ButtonKeyActivity onWindowFocusChanged:");
                UpdateKeyFromUsb();
            } else
                _bNeedInitWindows = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    private void InitWindows() {
        // Assumes the starting Intent carries extras: getExtras() returning null would throw here.
        _KeyButtonId = getIntent().getExtras().getInt("keybuttonid");

        _KeyNameView = findViewById(R.id.id_key_Name);

        _switchContinue = findViewById(R.id.id_switch_continue);
        // Toggling the switch while a device is connected rebuilds the whole long-press slot from
        // KeysHelper's stored entry and sends it at once, with the new continue flag in byte 4.
        _switchContinue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (HidManager.GetInstance().IsConnectDevice()) {
                    int key_index = 7;
                    if (_KeyButtonId != 0)
                        key_index = 8;

                    // Index 7 is the up key's long press and 8 the down key's, the same pairing
                    // the tabs use.
                    byte[] byteArray = KeysHelper.GetArray(key_index);
                    // Bit 0x01 of the stored entry selects combination (0x33) and takes priority
                    // over bit 0x02, media (0x32). When neither bit is set, 0x31 is used. For
                    // example, a stored byte of 0x03 gives 0x33.
                    if ((byteArray[0] & 0x01) != 0)
                        _longCommandArray[0] = (byte) 0x33;
                    else if ((byteArray[0] & 0x02) != 0)
                        _longCommandArray[0] = (byte) 0x32;
                    else
                        _longCommandArray[0] = (byte) 0x31;

                    _longCommandArray[1] = (byte) key_index;
                    _longCommandArray[2] = byteArray[1];
                    _longCommandArray[3] = byteArray[2];
                    _longCommandArray[4] = (byte) (isChecked ? 0x01 : 0x00);
                    SendSetKeyCommand();
                }
            }});


        _buttonHome = findViewById(R.id.id_imagebutton_home);
        _buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tab opens the picker with its slot index. The up key uses 0x01, 0x0a, 0x0c and long
        // 0x07, and the down key uses 0x02, 0x0b, 0x0d and long 0x08. CreateCommandArray and
        // UpdateKeyTextView match on these same pairs.
        RelativeLayout relativeLayout = findViewById(R.id.id_tab_mode1);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_KeyButtonId == 0) {
                    setButtonKeyValue((byte) 0x01);
                } else
                    setButtonKeyValue((byte) 0x02);
            }
        });

        relativeLayout = findViewById(R.id.id_tab_mode2);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_KeyButtonId == 0)
                    setButtonKeyValue((byte) 0x0a);
                else
                    setButtonKeyValue((byte) 0x0b);
            }
        });

        relativeLayout = findViewById(R.id.id_tab_mode3);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_KeyButtonId == 0)
                    setButtonKeyValue((byte) 0x0c);
                else
                    setButtonKeyValue((byte) 0x0d);
            }
        });

        relativeLayout = findViewById(R.id.id_relayout_longkey);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_KeyButtonId == 0)
                    setButtonKeyValue((byte) 0x07);
                else
                    setButtonKeyValue((byte) 0x08);
            }
        });

        // When connected, this sends the pending slots. When not, it only starts a log timer.
        Button button = findViewById(R.id.id_save_keys);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HidManager.GetInstance().IsConnectDevice()) {
                    SendSetKeyCommand();
                } else
                {
                    Log.d("TAG", "###############TimerTask:000000000");
                    _counter = 0;
                    // The timer runs at 0 s and then every 5 s, adding 1 to _counter each time. On
                    // the eleventh run, _counter becomes 11, which passes 10, so the timer cancels
                    // itself about 50 s after the click.
                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {

                        public void run() {
                            Log.d("TAG", "###############TimerTask:" + _counter);
                            _counter++;
                            if (_counter > 10) {
                                timer.cancel();
                                _counter = 0;
                            }
                        }
                    };
                    timer.schedule(timerTask, 0, 5000);
                }
            }
        });

        // When connected, every slot of this key is turned into a default-value command (0x23)
        // carrying its slot index. Without a device, the labels are just reloaded from stored
        // state.
        button = findViewById(R.id.id_reset_keys);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HidManager.GetInstance().IsConnectDevice()) {
                    if (_KeyButtonId == 0) {

                        _short1CommandArray[0] = (byte) 0x23;
                        _short1CommandArray[1] = (byte) 0x01;
                        _short2CommandArray[0] = (byte) 0x23;
                        _short2CommandArray[1] = (byte) 0x0a;
                        _short3CommandArray[0] = (byte) 0x23;
                        _short3CommandArray[1] = (byte) 0x0c;
                        _longCommandArray[0] = (byte) 0x23;
                        _longCommandArray[1] = (byte) 0x07;
                    } else {
                        _short1CommandArray[0] = (byte) 0x23;
                        _short1CommandArray[1] = (byte) 0x02;
                        _short2CommandArray[0] = (byte) 0x23;
                        _short2CommandArray[1] = (byte) 0x0b;
                        _short3CommandArray[0] = (byte) 0x23;
                        _short3CommandArray[1] = (byte) 0x0d;
                        _longCommandArray[0] = (byte) 0x23;
                        _longCommandArray[1] = (byte) 0x08;
                    }

                    // Bytes 2 to 4 are left as they were, because the default command is built
                    // from byte 1 alone.
                    SendSetKeyCommand();
                } else
                    UpdateKeyFromUsb();
            }
        });
    }

    /*---------------------------- 鼠标键设置handler ------------------------*/
    public void btnModeClick(View view) {
        // The three image buttons map to tabs 0, 1 and 2. Any other view id is ignored.
        switch (view.getId()) {
            case R.id.id_imagebutton_mode1:
                selectButtonNameTab(0);
                break;
            case R.id.id_imagebutton_mode2:
                selectButtonNameTab(1);
                break;
            case R.id.id_imagebutton_mode3:
                selectButtonNameTab(2);
                break;
        }
    }

    private void selectButtonNameTab(int selectedTab) {
        ImageButton button1 = findViewById(R.id.id_imagebutton_mode1);
        ImageButton button2 = findViewById(R.id.id_imagebutton_mode2);
        ImageButton button3 = findViewById(R.id.id_imagebutton_mode3);

        // The chosen tab's button gets the first colour and the other two get the second.
        button1.setBackgroundColor(selectedTab == 0 ? Color.parseColor("#ffbfbfbf") : Color.parseColor("#fff5f5f5"));
        button2.setBackgroundColor(selectedTab == 1 ? Color.parseColor("#ffbfbfbf") : Color.parseColor("#fff5f5f5"));
        button3.setBackgroundColor(selectedTab == 2 ? Color.parseColor("#ffbfbfbf") : Color.parseColor("#fff5f5f5"));

        // 选项卡
        RelativeLayout rlbutton1 = findViewById(R.id.id_tab_mode1);
        RelativeLayout rlbutton2 = findViewById(R.id.id_tab_mode2);
        RelativeLayout rlbutton3 = findViewById(R.id.id_tab_mode3);

        // INVISIBLE rather than GONE keeps the hidden tabs' space in the layout, so the visible
        // tab does not move.
        rlbutton1.setVisibility(selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
        rlbutton2.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);
        rlbutton3.setVisibility(selectedTab == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Starts KeyValueActivity for one slot. The result comes back through keyValueLauncher.
     */
    private void setButtonKeyValue(byte value) {
        Log.d("TAG", "###############open over slide");
        Intent intent = new Intent();
        intent.setClass(this, KeyValueActivity.class);

        Bundle bundle = new Bundle();   // 类似map，存储时候k-v 保存
        bundle.putInt("idx", value);
        // The continue flag is 1 only for the long-press slots 7 and 8, and only while the switch
        // is on.
        if ((value == 7 || value == 8) && _switchContinue.isChecked())
            bundle.putInt("iscontinue", 1);
        else
            bundle.putInt("iscontinue", 0);

        intent.putExtras(bundle);
        keyValueLauncher.launch(intent);
    }

    /**
     * With no device connected this does nothing, so the pending slots keep their earlier
     * contents.
     */
    private void CreateCommandArray(byte index, byte firstKey, byte secondKey, byte isSecondClick)
    {
        if (HidManager.GetInstance().IsConnectDevice()) {

            byte command = 0x31;
            // A second-page pick maps value1 to a key code and a command. Value 1 gives code 0x00
            // with 0x31. Values 2 to 7 give media codes with 0x32. Values 8 to 13 give combination
            // codes with 0x33. Any other value keeps its own number with 0x31. For example, value1
            // 9 becomes code 0x02 with command 0x33.
            if (isSecondClick == 1)
            {
                // second-page values map to media (0x32) or combination (0x33) key codes
                switch (firstKey) {
                    case 1:
                        firstKey = 0x00;
                        break;
                    case 2:
                        firstKey = 0x04;
                        command = 0x32;
                        break;
                    case 3:
                        firstKey = 0x06;
                        command = 0x32;
                        break;
                    case 4:
                        firstKey = 0x07;
                        command = 0x32;
                        break;
                    case 5:
                        firstKey = 0x02;
                        command = 0x32;
                        break;
                    case 6:
                        firstKey = 0x01;
                        command = 0x32;
                        break;
                    case 7:
                        firstKey = 0x05;
                        command = 0x32;
                        break;
                    case 8:
                        firstKey = 0x01;
                        command = 0x33;
                        break;
                    case 9:
                        firstKey = 0x02;
                        command = 0x33;
                        break;
                    case 10:
                        firstKey = 0x03;
                        command = 0x33;
                        break;
                    case 11:
                        firstKey = 0x04;
                        command = 0x33;
                        break;
                    case 12:
                        firstKey = 0x05;
                        command = 0x33;
                        break;
                    case 13:
                        firstKey = 0x06;
                        command = 0x33;
                        break;
                }

                // Second-page commands carry a single key, so secondKey is always zeroed on this
                // path.
                secondKey = 0x00;
            }

            // The index picks the slot. An index outside the four pairs stores nothing.
            if (index == 0x01 || index == 0x02) {
                _short1CommandArray[0] = command;
                _short1CommandArray[1] = index;
                _short1CommandArray[2] = firstKey;
                _short1CommandArray[3] = secondKey;
                _short1CommandArray[4] = (byte) 0x00;
            } else if (index == 0x0a || index == 0x0b)
            {
                _short2CommandArray[0] = command;
                _short2CommandArray[1] = index;
                _short2CommandArray[2] = firstKey;
                _short2CommandArray[3] = secondKey;
                _short2CommandArray[4] = (byte) 0x00;
            } else if (index == 0x0c || index == 0x0d)
            {
                _short3CommandArray[0] = command;
                _short3CommandArray[1] = index;
                _short3CommandArray[2] = firstKey;
                _short3CommandArray[3] = secondKey;
                _short3CommandArray[4] = (byte) 0x00;
            } else if (index == 0x07 || index == 0x08) {
                // Only the long-press slot takes the continue switch's current state. The short
                // slots always get 0 in byte 4.
                byte Continue = _switchContinue.isChecked() ? (byte) 0x01 : (byte) 0x00;
                _longCommandArray[0] = command;
                _longCommandArray[1] = index;
                _longCommandArray[2] = firstKey;
                _longCommandArray[3] = secondKey;


                _longCommandArray[4] = Continue;
            }
        }

    }


    /**
     * Copies the filled slots, in the order short 1, short 2, short 3, long, and sends each one by
     * its command byte. It then requests the device's key values and schedules the reload.
     */
    private void SendSetKeyCommand() // if have key value  will send to hid
    {
        byte[][] bytes = new byte[4][5];
        int len = 0;
        // Bytes are signed, but all four commands used here (0x23, 0x31, 0x32, 0x33) are positive.
        // A slot zeroed by CommandZero therefore fails this test and is not sent.
        if (_short1CommandArray[0] > 0x00)
            bytes[len++] = _short1CommandArray.clone();
        if (_short2CommandArray[0] > 0x00)
            bytes[len++] = _short2CommandArray.clone();
        if (_short3CommandArray[0] > 0x00)
            bytes[len++] = _short3CommandArray.clone();
        if (_longCommandArray[0] > 0x00)
            bytes[len++] = _longCommandArray.clone();

        for (int valueIdx = 0; valueIdx < len; valueIdx++) {
            byte[] bKeyCommand = bytes[valueIdx].clone();

            SendCommands sendCommands = new SendCommands();
            byte[] dataSend;
            // A command byte that matches no case sends nothing for that slot.
            switch (bKeyCommand[0]) {
                case 0x31:
                    dataSend = sendCommands.SetKeyValueCmd(bKeyCommand[1], bKeyCommand[2], bKeyCommand[3], bKeyCommand[4]);
                    HidManager.GetInstance().SendCommand(dataSend);
                    break;
                case 0x32:  //Media
                    // The media and combination commands take no second key, so byte 3 is not
                    // passed on.
                    dataSend = sendCommands.SetMediaKeyValueCmd(bKeyCommand[1], bKeyCommand[2], bKeyCommand[4]);
                    HidManager.GetInstance().SendCommand(dataSend);
                    break;
                case 0x33:  // CombinationKeys
                    dataSend = sendCommands.SetCombinationKeysValueCmd(bKeyCommand[1], bKeyCommand[2], bKeyCommand[4]);
                    HidManager.GetInstance().SendCommand(dataSend);
                    break;
                case 0x23:  // Default
                    dataSend = sendCommands.SetDefaultValueCmd(bKeyCommand[1]);
                    HidManager.GetInstance().SendCommand(dataSend);
                    break;
            }

            // Each timer runs at 0 ms and 50 ms. It cancels itself on the second run, when _ticks
            // is already 1.
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                private int _ticks = 0; // each send timer counts its own ticks

                public void run() {
                    if (_ticks > 0) {
                        timer.cancel();
                    } else _ticks++;
                }
            };
            timer.schedule(timerTask, 0, 50);
        }
        // This request is sent even when no slot was filled.
        SendCommands sendCommands = new SendCommands();
        byte[] dataSend = sendCommands.GetKeyValuesCmd();
        HidManager.GetInstance().SendCommand(dataSend);

        _counter = 0;
        // About 200 ms later this reloads from the device on the UI thread, which also clears all
        // pending buffers. It keeps no count of its own, so the send timers above can't cut it short.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                runOnUiThread(() -> UpdateKeyFromUsb());
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 200);
    }

    /**
     * Sets the label for the slot that was just picked. Here value2 is the page flag (0 or 1), not
     * a second key.
     */
    private void UpdateKeyTextView(byte key_idx, byte value1, byte value2, String name) {
        TextView textView;
        boolean enable = true;
        switch (key_idx) {
            case 1:
            case 2:
                textView = findViewById(R.id.id_textview_mode1);
                textView.setText(name);
                break;
            case 7:
            case 8:
                textView = findViewById(R.id.id_textview_long);

                textView.setText(name);
                // A second-page long-press value of 1, 2 or 7 to 13 disables the continue switch.
                // Second-page values 3 to 6 and every first-page value leave it enabled. For
                // example, second-page value 5 keeps it enabled. The switch's checked state is not
                // changed here.
                if (value2 == 1) {
                    if (value1 == 1 || value1 == 2) {
                        enable = false;
                    } else switch (value1) {
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            enable = false;
                            break;
                    }
                }
                // Only the long-press branch touches the switch. A short slot leaves it as it is.
                _switchContinue.setEnabled(enable);
                break;
            case 10:
            case 11:
                textView = findViewById(R.id.id_textview_mode2);
                textView.setText(name);
                break;
            case 12:
            case 13:
                textView = findViewById(R.id.id_textview_mode3);
                textView.setText(name);
                break;
        }
    }

    /**
     * Fills the title and the four labels from KeysHelper for the chosen key. key_index is left at
     * the long-press index (0x07 or 0x08), so the continue switch reflects the long press.
     */
    private void UpdateKeyFromUsb() {
        TextView textView;

        byte key_index;

        if (_KeyButtonId == 0) {
            _KeyNameView.setText(AppHelper.GetKeyString(R.string.ids_customize_key_up));

            textView = findViewById(R.id.id_textview_mode1);
            key_index = 0x01;
            textView.setText(KeysHelper.GetKeyIdxNameString(key_index));

            textView = findViewById(R.id.id_textview_mode2);
            key_index = 0x0a;
            textView.setText(KeysHelper.GetKeyIdxNameString(key_index));

            textView = findViewById(R.id.id_textview_mode3);
            key_index = 0x0c;
            textView.setText(KeysHelper.GetKeyIdxNameString(key_index));

            textView = findViewById(R.id.id_textview_long);
            key_index = 0x07;
            textView.setText(KeysHelper.GetKeyIdxNameString(key_index));
        } else {
            _KeyNameView.setText(AppHelper.GetKeyString(R.string.ids_customize_key_down));

            textView = findViewById(R.id.id_textview_mode1);
            key_index = 0x02;
            textView.setText(KeysHelper.GetKeyIdxNameString(key_index));

            textView = findViewById(R.id.id_textview_mode2);
            key_index = 0x0b;
            textView.setText(KeysHelper.GetKeyIdxNameString(key_index));

            textView = findViewById(R.id.id_textview_mode3);
            key_index = 0x0d;
            textView.setText(KeysHelper.GetKeyIdxNameString(key_index));

            textView = findViewById(R.id.id_textview_long);
            key_index = 0x08;
            textView.setText(KeysHelper.GetKeyIdxNameString(key_index));
        }

        boolean enable = KeysHelper.IsEnableContinue(key_index);
        _switchContinue.setEnabled(enable);
        // Changing the checked state here also runs the switch listener set in InitWindows, which
        // sends the long-press slot when a device is connected.
        if (!enable)
            _switchContinue.setChecked(false);
        else
            _switchContinue.setChecked(KeysHelper.IsContinue(key_index));


        // Clearing the slots after a reload means the next save sends only picks made since then.
        CommandZero();
    }

    /**
     * Each slot gets its own new zero array, so no two slots share storage.
     */
    private void CommandZero() {
        byte[] temp = {0x00, 0x00, 0x00, 0x00, 0x00};
        _short1CommandArray = temp.clone();
        _short2CommandArray = temp.clone();
        _short3CommandArray = temp.clone();
        _longCommandArray = temp.clone();
    }


}
