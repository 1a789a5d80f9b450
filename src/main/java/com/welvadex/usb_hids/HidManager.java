/*
 * Singleton that owns the USB connection to the receiver. InitHidManager or SearchAll first binds
 * it to the application context through InitUsb, and InitHidManager also registers _usbReceiver.
 * TryUsbDevice then takes HidUtil through enumerate, permission, interface, open, endpoint and
 * reader start, and only then sets _bConnected. The broadcast receiver calls TryUsbDevice again on
 * attach and on the permission answer, while DeviceDetached and Disconnect undo the connection.
 * _handler runs on the main looper: it repeats the status query while IsConnectDevice holds and
 * passes every other message to MainActivity.HandleSendMessage.
 */
package com.welvadex.usb_hids;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvadex.configs.SystemConfig;
import com.welvadex.helpers.AppHelper;
import com.welvadex.helpers.PresenterHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;
import com.welvadex.usb_hids.DeviceDefine.eHandleEvent;
import com.welvadex.utils.HidUtil;
import com.welvadex.utils.LogUtil;

import java.util.Arrays;
import java.util.Locale;

/**
 * Keeps the connection to the remote's USB receiver: finds it through device_filter, asks
 * permission, opens it with HidUtil, follows attach/detach and, while connected, asks the receiver
 * for its status every STATUS_PERIOD_MS. Connection changes go to MainActivity on the main looper.
 */
public class HidManager {
    /**
     * The first status query is sent at once and then one every 3 seconds, for as long as the
     * receiver stays connected.
     */
    private static final int STATUS_PERIOD_MS = 3000;
    private static final int REPORT_SIZE = 8;
    /**
     * Created by the first GetInstance call and kept for the whole process; UninitHidManager
     * releases the USB side but never this object.
     */
    private static HidManager _instance = null;

    private final HidUtil _hidUtil = new HidUtil();
    /**
     * Set by InitUsb and compared by identity to tell whether a later call comes from a different
     * application.
     */
    private Context _context = null;
    private UsbManager _usbManager = null;
    /**
     * Guards registerReceiver so InitHidManager never registers _usbReceiver twice.
     */
    private boolean _bRegistered = false;
    /**
     * Set only at the end of a fully successful TryUsbDevice and cleared by Disconnect and
     * UninitHidManager; the timer tick and SendCommand depend on it through IsConnectDevice.
     */
    private boolean _bConnected = false;

    //主线程Handler: 状态定时器, 并把连接消息转给MainActivity
    private final Handler _handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A tick schedules the next one only while connected, so the loop ends by itself after
            // a disconnect; removeMessages elsewhere also drops a tick that is already waiting.
            if (msg.what == eHandleEvent.START_STATUS_TIMER) {
                if (IsConnectDevice()) {
                    SendCommand(new SendCommands().GetStatusCmd());
                    sendEmptyMessageDelayed(eHandleEvent.START_STATUS_TIMER, STATUS_PERIOD_MS);
                }
                return;
            }
            // arg1 is always 0 here because SendMessage sets it so; with no current activity the
            // message is dropped.
            MainActivity mainActivity = MainActivity._gMainActivity;
            if (mainActivity != null) {
                mainActivity.HandleSendMessage(msg.what, msg.arg1);
            }
        }
    };

    private final BroadcastReceiver _usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                TryUsbDevice(true);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                DeviceDetached(device);
            } else if (HidUtil.ACTION_USB_PERMISSION.equals(action)) {
                UsbDevice device = _hidUtil.mUsbDevice;
                // Either the extra or a permission the manager already holds for the device
                // HidUtil found counts as granted; with no device found, only the extra decides.
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                        || (device != null && _usbManager != null && _usbManager.hasPermission(device));
                if (granted) {
                    // false here, so the user is not asked again in a loop if the device still
                    // turns out to lack permission.
                    TryUsbDevice(false);
                } else {
                    AppHelper.MessageBox(AppHelper.GetKeyString(R.string.ids_usb_permission_deny));
                }
            }
        }
    };

    private HidManager() {
    }

    public static synchronized HidManager GetInstance() {
        if (_instance == null) {
            _instance = new HidManager();
        }
        return _instance;
    }

    /**
     * Reads device_filter, listens for attach, detach and the permission answer, then looks for
     * the receiver. A second call (a new MainActivity) keeps an open receiver and tells the new
     * activity it is connected.
     */
    public void InitHidManager(Activity activity) {
        // InitUsb must run first: it sets _context, which registerReceiver needs, and it may
        // unregister a receiver left on an older context, which clears _bRegistered.
        InitUsb(activity);
        if (!_bRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(HidUtil.ACTION_USB_PERMISSION);
            // From Android 13 a receiver registered on a context takes an export flag;
            // NOT_EXPORTED still receives the system's attach and detach broadcasts and the app's
            // own permission answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                _context.registerReceiver(_usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                _context.registerReceiver(_usbReceiver, filter);
            }
            _bRegistered = true;
        }
        // Read before TryUsbDevice, which returns true early and sends no DEVICE_CONNECT when the
        // receiver was already open, so this call sends it for the new activity; when the receiver
        // was not connected before, TryUsbDevice sends it itself, so it never goes out twice.
        boolean bWasConnected = _bConnected;
        if (TryUsbDevice(true) && bWasConnected) {
            SendMessage(eHandleEvent.DEVICE_CONNECT);
        }
    }

    /**
     * Looks for a listed receiver and opens it. bRequestPermission true (start, attach, the search
     * button) asks the user for USB permission when it is missing; false (after the permission
     * answer) only opens a receiver already allowed, so a refusal is not asked again. Returns true
     * while a receiver is connected.
     */
    public boolean TryUsbDevice(boolean bRequestPermission) {
        if (_usbManager == null) {
            LogUtil.Printf("TryUsbDevice: HidManager not initialised");
            return false;
        }
        try {
            // Already connected: if HidUtil still reports the open device the call ends here;
            // otherwise Disconnect sends DEVICE_DETACHED and the search starts over.
            if (_bConnected) {
                if (_hidUtil.DeleteOpenDevice(_usbManager)) {
                    return true; //仍然接入
                }
                Disconnect();
            }
            _hidUtil.EnumerateDevice(_usbManager, _context);
            UsbDevice device = _hidUtil.mUsbDevice;
            if (device == null) {
                SendMessage(eHandleEvent.DEVICE_DETACHED);
                return false;
            }
            // Sent as soon as a listed receiver is found, before permission and opening, so the
            // activity can show it as attached even if opening fails later.
            SendMessage(eHandleEvent.DEVICE_ATTACHED);
            // Without permission the method returns false either way; when permission is asked
            // for, the answer arrives later at _usbReceiver, which calls this again with false.
            if (!_usbManager.hasPermission(device)) {
                if (bRequestPermission) {
                    _hidUtil.getUsbPermission(_context);
                }
                return false;
            }
            // The steps run in this order and stop at the first failure; _bConnected stays false,
            // so nothing is ever written to a half-opened device.
            if (!_hidUtil.FoundInterface() || !_hidUtil.OpenDevice(_usbManager, true)
                    || !_hidUtil.CreateEndPoint()) {
                LogUtil.Printf("TryUsbDevice: open failed");
                return false;
            }
            // The reader starts before the flag is set and before the first status query, so the
            // first replies can already be read.
            _hidUtil.StartReceiver();
            _bConnected = true;
            SendMessage(eHandleEvent.DEVICE_CONNECT);
            //启动状态定时器, 第一次立即查询
            _handler.removeMessages(eHandleEvent.START_STATUS_TIMER);
            _handler.sendEmptyMessage(eHandleEvent.START_STATUS_TIMER);
            return true;
        } catch (Exception e) {
            LogUtil.Printf("TryUsbDevice:" + e);
            return false;
        }
    }

    public boolean IsConnectDevice() {
        return _bConnected && _hidUtil.mUsbDevice != null;
    }

    /**
     * One line per attached USB device (vendor and product id, device name, product name), then
     * connects to a listed receiver if there is one.
     */
    public String SearchAll(Context context) {
        InitUsb(context);
        StringBuilder text = new StringBuilder();
        if (_usbManager != null) {
            // Lists every attached device, not only listed receivers; for vendor id 1234 a line
            // starts "VID:1234(0x04D2)".
            for (UsbDevice device : _usbManager.getDeviceList().values()) {
                text.append(String.format(Locale.US, "VID:%d(0x%04X) PID:%d(0x%04X) %s",
                        device.getVendorId(), device.getVendorId(),
                        device.getProductId(), device.getProductId(), device.getDeviceName()));
                if (device.getProductName() != null) {
                    text.append(' ').append(device.getProductName());
                }
                text.append('\n');
            }
        }
        // With no device, or no manager, the caller gets the not-connected text instead of an
        // empty string.
        if (text.length() == 0) {
            text.append(AppHelper.GetKeyString(R.string.ids_status_not_usb));
        }
        // The connection attempt's result does not change the returned text.
        TryUsbDevice(true);
        return text.toString();
    }

    //发送8字节命令(不足8字节补0), 未连接时不发送并返回false
    public boolean SendCommand(byte[] data) {
        // Nothing is written while not connected, so callers can send at any time and only check
        // the result.
        if (data == null || !IsConnectDevice()) {
            return false;
        }
        // A short command is padded with zeros: the two bytes 81 60 become 81 60 00 00 00 00 00
        // 00.
        if (data.length < REPORT_SIZE) {
            data = Arrays.copyOf(data, REPORT_SIZE);
        }
        try {
            // The command counts as sent only when the whole report was written.
            return _hidUtil.WriteCommand(data) == data.length;
        } catch (Exception e) {
            LogUtil.Printf("SendCommand:" + e);
            return false;
        }
    }

    //发送16进制文本命令, 如 " 81 50 00 00 00 00 00 00"
    public boolean SendCommand(String hexText) {
        byte[] data = HexToBytes(hexText);
        if (data == null) {
            LogUtil.Printf("SendCommand bad hex:" + hexText);
            return false;
        }
        return SendCommand(data);
    }

    //已连接接收器的 VID/PID, 型号和固件版本; 未连接时返回未连接文字
    public String GetDeviceInfo() {
        UsbDevice device = _hidUtil.mUsbDevice;
        // Model and version come from the shared config, which RecvCommands fills from event 0x0E;
        // before that reply arrives, they show whatever the config held.
        if (!IsConnectDevice() || device == null) {
            return AppHelper.GetKeyString(R.string.ids_status_not_usb);
        }
        SystemConfig config = AppBaseConfig.getBaseConfig();
        return String.format(Locale.US, "VID:%d PID:%d %s V%d", device.getVendorId(),
                device.getProductId(), PresenterHelper.GetProductNameFromId(config._ProductModel, 3),
                config._SoftwareVer);
    }

    //注销广播, 停止定时器, 关闭设备
    public void UninitHidManager() {
        if (_bRegistered && _context != null) {
            try {
                // Unregistering can throw when the context no longer holds this receiver; the
                // error is logged and teardown goes on.
                _context.unregisterReceiver(_usbReceiver);
            } catch (Exception e) {
                LogUtil.Printf("UninitHidManager:" + e);
            }
        }
        // Cleared even when unregistering failed, so the next InitHidManager registers again.
        _bRegistered = false;
        _handler.removeMessages(eHandleEvent.START_STATUS_TIMER);
        _bConnected = false;
        // Unlike Disconnect, this sends no DEVICE_DETACHED and keeps _context and _usbManager.
        _hidUtil.CloseDevice();
    }

    /**
     * Takes the UsbManager and reads device_filter once per application context. A different
     * application (a new test run in the same process) starts over from a released manager.
     */
    private void InitUsb(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (_usbManager != null && appContext == _context) {
            return;
        }
        if (_usbManager != null) {
            // A new application context first releases everything tied to the old one, including
            // the registered receiver.
            UninitHidManager();
        }
        _context = appContext;
        _usbManager = (UsbManager) _context.getSystemService(Context.USB_SERVICE);
        _hidUtil.ReadDeviceFilterXML(_context);
    }

    //拔出: 是当前接收器时关闭并通知
    private void DeviceDetached(UsbDevice device) {
        UsbDevice openDevice = _hidUtil.mUsbDevice;
        if (openDevice == null || _usbManager == null) {
            return;
        }
        // Devices are matched by device name; if the detached device is the open receiver, it is
        // closed at once.
        if (device != null && openDevice.getDeviceName().equals(device.getDeviceName())) {
            _hidUtil.CloseDevice();
        } else {
            _hidUtil.DeleteOpenDevice(_usbManager);
        }
        // Disconnect runs only when HidUtil no longer holds a device after this, so removing some
        // other device leaves the connection up.
        if (_hidUtil.mUsbDevice == null) {
            Disconnect();
        }
    }

    //停止定时器, 关闭设备, 通知DEVICE_DETACHED
    private void Disconnect() {
        // The timer stops first, so no tick can send a command to the device being closed.
        _handler.removeMessages(eHandleEvent.START_STATUS_TIMER);
        _bConnected = false;
        _hidUtil.CloseDevice();
        SendMessage(eHandleEvent.DEVICE_DETACHED);
    }

    private void SendMessage(int what) {
        // The message is posted, not handled inline, so connection messages always reach the
        // activity on the main looper and in the order they were sent.
        _handler.obtainMessage(what, 0, 0).sendToTarget();
    }

    //空白可有可无, 每两个16进制字符一字节
    private static byte[] HexToBytes(String text) {
        if (text == null) {
            return null;
        }
        // Whitespace is stripped first, so " 81 50" and "8150" give the same bytes.
        String hex = text.replaceAll("\\s", "");
        if (hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Character.digit returns -1 for a character that is not hex, and that rejects the
            // whole text.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            // For example, the digits '8' and '1' give (8 << 4) | 1 = 0x81, which is stored as the
            // byte -127.
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }
}
