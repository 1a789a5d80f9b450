/*
 * Turns each input report into work on the main looper. Pointer moves and zoom go to
 * MainActivity's FloatManager, key-value packets go to KeysHelper, and device info goes into the
 * shared SystemConfig. Every other known event becomes a HandleSendMessage call on the current
 * MainActivity. RecvData only reads the packet on the calling thread; the values it needs are
 * taken into locals before each task is posted.
 */
package com.welvadex.usb_hids;

import android.os.Handler;
import android.os.Looper;

import com.welvadex.configs.SystemConfig;
import com.welvadex.helpers.KeysHelper;
import com.welvadex.pointers.FloatManager;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.usb_hids.DeviceDefine.eHandleEvent;
import com.welvadex.utils.LogUtil;
import com.welvadex.utils.StringUtil;

/**
 * Decodes the receiver's 8-byte input reports (byte 0 = 0x03, byte 1 = event). Called on HidUtil's
 * reader thread; everything it touches runs on the main looper.
 */
public class RecvCommands {
    private static final int REPORT_ID = 0x03;
    private static final int REPORT_SIZE = 8;

    private final Handler _handler = new Handler(Looper.getMainLooper());

    public void RecvData(byte[] packet) {
        // Null packets, short packets and reports with another id are dropped without any log.
        if (packet == null || packet.length < REPORT_SIZE || packet[0] != REPORT_ID) {
            return;
        }
        final byte[] data = packet;
        // Masked to the range 0 to 255, so events above 0x7F compare as positive numbers.
        final int event = data[1] & 0xFF;
        switch (event) {
            case 0x01: //遥控器移动: dx, dy 有符号
                // Kept signed: a byte of 0xFE moves the pointer by -2.
                final int dx = data[2];
                final int dy = data[3];
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatManager floatManager = MainActivity._floatManager;
                        if (floatManager != null) {
                            floatManager.SetOffsetPosition(dx, dy);
                        }
                        // Sent even when no FloatManager exists, so the activity still hears about
                        // remote movement.
                        SendMessage(eHandleEvent.RECV_MOUSE, 0);
                    }
                });
                break;
            case 0x02:
                PostMessage(eHandleEvent.RECV_SWITCH_POINTER, 0);
                break;
            case 0x03:
                PostMessage(eHandleEvent.RECV_LONG_POINTER, 0);
                break;
            case 0x04:
                PostMessage(eHandleEvent.RECV_POINTER_RELEASE, 0);
                break;
            case 0x05: //缩放: 1放大, 0缩小
                // Only a value of exactly 1 zooms in; any other value zooms out.
                final boolean zoom = data[2] == 1;
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatManager floatManager = MainActivity._floatManager;
                        // The activity is told only when the float window reports that it handled
                        // the zoom.
                        if (floatManager != null && floatManager.IsZoomFloatWindows(zoom)) {
                            SendMessage(eHandleEvent.RECV_ZOOM_POINTER, 0);
                        }
                    }
                });
                break;
            case 0x06:
                PostMessage(eHandleEvent.RECV_LONG_PREPAGE, 0);
                break;
            case 0x07:
                PostMessage(eHandleEvent.RECV_LONG_NEXTPAGE, 0);
                break;
            case 0x08: //自定义键(黑屏)
                PostMessage(eHandleEvent.RECV_APP_CUSTOM, 0);
                break;
            case 0x09:
                PostMessage(eHandleEvent.RECV_SHORT_POINTER, 0);
                break;
            case 0x0A:
                PostMessage(eHandleEvent.RECV_OPEN_ANNOTATE, 0);
                break;
            case 0x0B:
                PostMessage(eHandleEvent.RECV_CLOSE_ANNOTATE, 0);
                break;
            case 0x0C: //电池电量 0到100
                // Masked, so a raw byte above 0x7F arrives as a positive arg1 instead of a
                // negative one.
                PostMessage(eHandleEvent.RECV_GET_BATTERY, data[2] & 0xFF);
                break;
            case 0x0D: //翻页笔状态
                // Any other status value is ignored.
                if ((data[2] & 0xFF) == DeviceDefine.ePresenterStatus.eStatus_Alive) {
                    PostMessage(eHandleEvent.DEVICE_ALIVE, 0);
                }
                break;
            case 0x0E: //设备信息: 型号, 固件版本
                // Stored for GetDeviceInfo and SetProductModel; no message goes to the activity.
                final int model = data[2] & 0xFF;
                final int version = data[3] & 0xFF;
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SystemConfig config = AppBaseConfig.getBaseConfig();
                        config._ProductModel = model;
                        config._SoftwareVer = version;
                    }
                });
                break;
            default:
                // Events 16 to 27 make twelve key-value packets; only the last one, 27, tells the
                // activity that the full set has arrived.
                if (event >= 16 && event <= 27) { //键值, 每包两个slot
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            KeysHelper.RecvKeyValues(data, data[1]);
                            if (event == 27) {
                                SendMessage(eHandleEvent.RECV_GET_KEYVALUES, 0);
                            }
                        }
                    });
                } else {
                    // Unknown events are logged as hex and otherwise ignored.
                    LogUtil.Printf("RecvData unknown:" + StringUtil.GetBytesText(data, REPORT_SIZE));
                }
                break;
        }
    }

    /**
     * Moves a message from the reader thread onto the main looper.
     */
    private void PostMessage(final int what, final int arg1) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                SendMessage(what, arg1);
            }
        });
    }

    //主线程中调用
    private static void SendMessage(int what, int arg1) {
        // With no current activity the message is dropped.
        MainActivity mainActivity = MainActivity._gMainActivity;
        if (mainActivity != null) {
            mainActivity.HandleSendMessage(what, arg1);
        }
    }
}
