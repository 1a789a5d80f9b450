/*
 * Finds, opens and exchanges data with one USB HID device whose vendor and product ids appear in
 * the app's device_filter XML resource. ReadDeviceFilterXML must run first, because it builds the
 * id list that EnumerateDevice and FoundInterface match against. After that, EnumerateDevice picks
 * the device, getUsbPermission asks for access, OpenDevice claims the interface, CreateEndPoint
 * records the endpoints, and StartReceiver starts a thread that hands 8-byte reports to
 * RecvCommands. WriteCommand and ReadCommand share that connection. CloseDevice clears all of this
 * state, and DeleteOpenDevice calls it when the device leaves the USB list.
 */
package com.welvadex.utils;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.R;
import com.welvadex.usb_hids.RecvCommands;
import com.welvadex.usb_hids.UsbDeviceInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HidUtil {
    /**
     * Reader thread started by StartReceiver; the reference is kept so that CloseDevice can signal
     * it to stop.
     */
    private HidReceiverThread _hidReceiver = null;
    /**
     * The chosen device: set by EnumerateDevice, cleared by CloseDevice, and checked for null at
     * the start of most methods.
     */
    public UsbDevice mUsbDevice = null;
    /**
     * Vendor/product entries from device_filter.xml; the list is created only by
     * ReadDeviceFilterXML, so GetMatchUsbInfo cannot iterate it before that call.
     */
    private ArrayList<UsbDeviceInfo> infos;
    private UsbInterface mUsbInterface;
    /**
     * Stored by EnumerateDevice and used by getUsbPermission, so a permission request needs an
     * earlier EnumerateDevice call.
     */
    private UsbManager mUsbManager;
    private UsbDeviceConnection mUsbConnect;
    private static final int USB_RECIPIENT_INTERFACE = 0x01;
    private static final int USB_REQUEST_TYPE_CLASS = 0x01 << 5;
    private static final int USB_ENDPOINT_IN = 0x80;
    private static final int USB_ENDPOINT_OUT = 0x00;
    private static final String TAG = "USB_HOST";
    /**
     * Shared request that InitRequest binds to the read endpoint; the reader thread creates and
     * closes its own request instead.
     */
    private UsbRequest usbRequest = new UsbRequest();
    /**
     * Set by CreateEndPoint and read by the reader thread without locking; CloseDevice resets both
     * endpoints.
     */
    private UsbEndpoint endPointRead;
    private UsbEndpoint endPointWrite;
    /**
     * Action of the broadcast that getUsbPermission's PendingIntent sends when the user answers
     * the permission prompt.
     */
    public static final String ACTION_USB_PERMISSION = "com.welvadex.presenter.USB_PERMISSION";
    /**
     * Created fresh by StartReceiver, so each reader thread feeds a new RecvCommands instance.
     */
    private RecvCommands _recvCommands;


    //当前打开的hid设备仍然接入时返回true，否则关闭并返回false
    public boolean DeleteOpenDevice(UsbManager usbManager) {
        if (mUsbDevice == null)
        {
            return false;
        }
        // With no device open, the method has already returned false without closing anything.
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        //当拔出 进入这里，没有接入任何其他hid设备
        if (deviceList.isEmpty()) {
            if (mUsbDevice!=null)
            {
                CloseDevice();
            }
        }
        else {
            //如果有，比较多类hid设备 如果有可以判断当前hid设备拔出，没有还是当前自己的hid设备
            if (mUsbDevice!=null) {
                Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
                while (deviceIterator.hasNext()) {
                    UsbDevice device = deviceIterator.next();
                    // Presence is matched by vendor and product id only, so a second unit of the
                    // same model keeps this method returning true.
                    if (device.getVendorId() == mUsbDevice.getVendorId() && device.getProductId() == mUsbDevice.getProductId()) {
                        return true;
                    }
                }
                // No entry matched, so the open device was unplugged while other devices remain
                // attached.
                CloseDevice();
            }
        }
        return false;
    }

    /**
     * Returns true only when it selects a new device. A false return covers two cases: no device
     * matched, or the open device is still attached, in which case nothing changes. A device that
     * has gone away is closed before the new search. The method also stores usbManager for
     * getUsbPermission.
     */
    public boolean EnumerateDevice(UsbManager usbManager,Context context)
    {
        mUsbManager=usbManager;
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        //当拔出 进入这里，没有接入任何其他hid设备
        if (deviceList.isEmpty()) {
            return false;
        }
        //如果有，比较多类hid设备 如果有可以判断当前hid设备拔出，没有还是当前自己的hid设备
        if (mUsbDevice!=null) {
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                if (device.getVendorId() == mUsbDevice.getVendorId() && device.getProductId() == mUsbDevice.getProductId()) {
                    LogUtil.Printf("9999999999999");
                    return false;
                }
            }
            CloseDevice();
        }
        LogUtil.Printf("5555555555555555");

        // HashMap iteration order is unspecified, so when several matching devices are attached
        // the first one found wins, and which one that is is not fixed.
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        UsbDevice device =null;
        //枚举连接usb设备
        while (deviceIterator.hasNext()) {
            device = deviceIterator.next();
            UsbDeviceInfo info=GetMatchUsbInfo(device);
            if (info!=null)
            {
                mUsbDevice=device;
                LogUtil.Printf("枚举设备成功");
                return true;
            }
        }

        return false;
    }

    //获取访问usb权限
    public void getUsbPermission(final Context context) {
        if (mUsbDevice==null){
            AppHelper.MessageBox("正在授权 null");
        }
        // Asks only when permission is missing. The answer arrives later as an
        // ACTION_USB_PERMISSION broadcast, so OpenDevice checks hasPermission again rather than
        // assuming success.
        if (mUsbDevice != null && !mUsbManager.hasPermission(mUsbDevice)) {
            AppHelper.MessageBox("正在授权");
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
            mUsbManager.requestPermission(mUsbDevice, permissionIntent);
        }
    }

    /**
     * Picks the interface whose index is the matched entry's port. If getInterface throws, one
     * specific vendor/product pair falls back to interface 1; any other device makes this return
     * false.
     */
    @SuppressLint("WrongConstant")
    public boolean FoundInterface() {
        if (mUsbDevice != null) {
            UsbDeviceInfo info=GetMatchUsbInfo(mUsbDevice);
            if (info == null) {
                LogUtil.Printf("FoundInterface:failed");
                return false;
            }
            LogUtil.Printf("FoundInterface:count:"+mUsbDevice.getInterfaceCount());

            try
            {
                mUsbInterface = mUsbDevice.getInterface(info.port);
            }
            catch(Exception e)
            {
                //老版本接收器使用接口1
                if(12867==mUsbDevice.getVendorId() && 290==mUsbDevice.getProductId()){
                    AppHelper.MessageBox("接收器是老版本！");
                    mUsbInterface = mUsbDevice.getInterface(1);
                }
                else
                {
                    return false;
                }
            }

            if (mUsbInterface == null) {
                LogUtil.Printf("FoundInterface:is null");
                return false;
            }
            LogUtil.Printf("FoundInterface:sucess:");
            return true;
        }
        return false;
    }

    /**
     * Needs permission that was already granted; it never requests it. When no interface is known
     * yet, it runs FoundInterface and calls itself once with alreadyFoundInterface set to true,
     * which limits the recursion to one level. On success mUsbConnect holds the claimed
     * connection. If the claim fails, the connection is closed and mUsbConnect keeps its old
     * value.
     */
    @SuppressLint("WrongConstant")
    public boolean OpenDevice(UsbManager usbManager, boolean alreadyFoundInterface) {
        if (mUsbInterface != null) {
            if (!usbManager.hasPermission(mUsbDevice)) {
                AppHelper.MessageBox(AppHelper.GetKeyString(R.string.ids_permissions_failture));
                return false;
            }
            LogUtil.Printf("hasPermission");

            UsbDeviceConnection connection = usbManager.openDevice(mUsbDevice);
            if(connection==null)
            {
                AppHelper.MessageBox(AppHelper.GetKeyString(R.string.ids_openhid_failture));
                return false;
            }
            // force=true lets the claim disconnect a kernel driver that is bound to the interface.
            if (connection.claimInterface(mUsbInterface, true)) {
                mUsbConnect = connection;
                return true;
            } else {
                AppHelper.MessageBox(AppHelper.GetKeyString(R.string.ids_connect_failture));
                connection.close();
            }
        } else {
            if (!alreadyFoundInterface){
                LogUtil.Printf("OpenDevice FoundInterface:is null");
                if (FoundInterface())
                    return OpenDevice(usbManager,true);
            }
        }
        return false;
    }
    /**
     * Requires mUsbInterface, so FoundInterface or OpenDevice must run first. When several
     * endpoints share a direction, the last one listed wins. A missing OUT endpoint is allowed,
     * because WriteCommand then falls back to a control transfer.
     */
    public boolean CreateEndPoint() {
        for (int i = 0; i < mUsbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = mUsbInterface.getEndpoint(i);
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN){
                endPointRead = endpoint;
            }
            else if(endpoint.getDirection()==UsbConstants.USB_DIR_OUT)
                endPointWrite=endpoint;
            else
                LogUtil.Printf("错误的端点读写类型:"+endpoint.getDirection());
        }
        if (endPointRead == null)
        {
            LogUtil.Printf("endPointRead-null");
            return true;
        }
        if (endPointWrite==null)
        {
            LogUtil.Printf("endPointWrite-null");
        }

        return true;
    }

    /**
     * Needs an open connection and endPointRead, because the thread initializes its request from
     * them when it starts. Call this once per opened device, since only the latest thread is kept
     * for CloseDevice to stop.
     */
    public void StartReceiver()
    {
        _recvCommands=new RecvCommands();
        _hidReceiver=new HidReceiverThread();
        _hidReceiver.start();
    }

    /**
     * Returns the number of bytes sent, or a negative value on failure or after the 1000 ms
     * timeout. hid_packet must hold at least 8 bytes, because the log line prints the first 8.
     */
    public int WriteCommand(byte[] hid_packet) {
        int num = -1;
        if (endPointWrite!=null) {
            num = mUsbConnect.bulkTransfer(endPointWrite, hid_packet, hid_packet.length, 1000);
            LogUtil.Printf("" + StringUtil.GetBytesText(hid_packet, 8));
        }
        else {
            //没有输出端点时用控制传输发送 SET_REPORT
            int interfaceID = mUsbInterface.getId();
            // Setup values: request type 0x21 (class request, interface recipient, host to
            // device); request 9, which is HID SET_REPORT; wValue 0x0281, with report type 2
            // (Output) in the high byte and report ID 0x81 in the low byte; wIndex is the
            // interface number.
            num = mUsbConnect.controlTransfer(UsbConstants.USB_TYPE_CLASS | USB_RECIPIENT_INTERFACE
                            | UsbConstants.USB_DIR_OUT,
                    9,
                    (2 << 8) | 0x81, interfaceID, hid_packet, hid_packet.length, 1000);
            LogUtil.Printf("controlTransfer-" + num+","+StringUtil.GetBytesText(hid_packet, 8));
        }

        return num;
    }

    /**
     * Blocking read of up to hid_packet.length bytes with a 1000 ms timeout. It returns -1 without
     * touching the buffer when there is no IN endpoint, and otherwise needs a non-empty buffer,
     * because the log reads hid_packet[0].
     */
    public int ReadCommand(byte[] hid_packet) {
        int num =- 1;
        if (endPointRead!=null){
            num = mUsbConnect.bulkTransfer(endPointRead,hid_packet,hid_packet.length,1000);
            if (hid_packet[0]==3)
                LogUtil.Printf("ReadCommand OK-" + num+"-"+ hid_packet[0]);
            else
                LogUtil.Printf("ReadCommand-" + num+"-"+ hid_packet[0]);
        }
        return num;
    }

    /**
     * Binds usbRequest to the read endpoint; any failure is only logged.
     */
    public void InitRequest()
    {
        try{
            if (endPointRead!=null) {
                usbRequest.initialize(mUsbConnect, endPointRead);
            }
        } catch (Exception ex) {
            LogUtil.Printf("Error in receive thread:"+ex.getMessage());
        } finally {
            LogUtil.Printf("xxxxxxxxxxxxxxxxx");
        }

    }

    /**
     * Closes the connection, drops device, interface and endpoints, then flags the reader thread
     * to stop. The thread is not joined, so it may still be inside a read when this returns.
     */
    public void CloseDevice() {
        //关闭hid
        if (mUsbConnect != null){
            mUsbConnect.close();
            mUsbConnect=null;
        }

        if(null!=mUsbInterface)
        {
            mUsbInterface=null;}

        if(null!=mUsbDevice)
            mUsbDevice=null;

        // The next device's CreateEndPoint must not find this one's endpoints.
        endPointRead=null;
        endPointWrite=null;

        LogUtil.Printf("退出device hid");

        if(_hidReceiver!=null)
        {
            _hidReceiver.stopThis();
            _hidReceiver=null;
        }

        if (_recvCommands!=null)
            _recvCommands=null;
    }


    /**
     * Linear scan with no early exit, so when device_filter.xml lists the same vendor/product
     * twice, the later entry is returned; null means no match.
     */
    private  UsbDeviceInfo GetMatchUsbInfo(UsbDevice device)
    {
        Iterator<UsbDeviceInfo> deviceIterator = infos.iterator();
        UsbDeviceInfo info = null;
        while (deviceIterator.hasNext()) {
            UsbDeviceInfo usbDeviceInfo =deviceIterator.next();
            if (usbDeviceInfo.vendorId ==device.getVendorId()
                    && usbDeviceInfo.productId == device.getProductId())
            {
                info=usbDeviceInfo;
            }
        }
        return info;
    }

    /**
     * Rebuilds infos from scratch on each call. Every usb-device element needs both vendor-id and
     * product-id, since StringToInt is called on them without a null check; ids may be decimal or
     * 0x-prefixed hex. Parse and I/O errors are printed, and the entries read so far are kept.
     */
    public void ReadDeviceFilterXML(final Context context) {
        infos = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.device_filter);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("usb-device")) {
                        String vendorId = null;
                        String productId = null;
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).equals("vendor-id")) {
                                vendorId = parser.getAttributeValue(i);
                            } else if (parser.getAttributeName(i).equals("product-id")) {
                                productId = parser.getAttributeValue(i);
                            }
                        }
                        infos.add(new UsbDeviceInfo(StringUtil.StringToInt(vendorId), StringUtil.StringToInt(productId)));
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) ;
                else if (parser.getEventType() == XmlPullParser.TEXT) ;
                // next() runs after every event, including the ignored ones, so each pass moves
                // the parser toward END_DOCUMENT.
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        parser.close();
    }

    /**
     * Step codes as int constants: mWaitingAttachUsbPermission holds one of these, and
     * mPermissionRequestStep holds one of PermissionRequestStep's. Both fields are public, and
     * nothing in this class changes them after they are initialized.
     */
    public interface WaitingAttachUsbPermissionStep
    {
        int None=0;
        int Waiting=1;
        int WaitingAfterCreate=2;
    }

    public interface PermissionRequestStep
    {
        int None=0;
        int Requesting=1;
        int RequestSuccess=2;
        int RequestFail=3;
    }

    public int mPermissionRequestStep=PermissionRequestStep.None;
    public int mWaitingAttachUsbPermission=WaitingAttachUsbPermissionStep.None;

    /**
     * Reader loop: it queues one 8-byte request at a time, waits for it, and passes each full
     * 8-byte report to _recvCommands. It ends normally when stopThis sets the flag. It sets
     * Released and exits when queueing fails, when the wait returns null, or when zero bytes
     * arrive.
     */
    public class HidReceiverThread extends Thread
    {
        /**
         * volatile so that the flag written by stopThis on another thread is seen by the loop.
         */
        private volatile boolean isStopped = false;
        /**
         * Chooses queued async reads; when false, each pass does a blocking bulkTransfer with a
         * 1000 ms timeout instead.
         */
        boolean mEnableAsyncReads=true;
        /**
         * Set only on the three early exits of the async path, not when stopThis is called and not
         * on an exception.
         */
        public boolean Released=false;

        @Override
        public void run() {

            LogUtil.Printf("start read thread:");
            // -20 is the most favourable Linux nice value, so the reader is scheduled ahead of
            // ordinary threads.
            android.os.Process.setThreadPriority(-20);
            UsbRequest request = new UsbRequest();
            try {
                request.initialize(mUsbConnect, endPointRead);

                while (!isStopped) {
                    // A fresh array on each pass, so the array handed to RecvData is never
                    // overwritten by the next read.
                    byte[] hid_packet = new byte[8];
                    int read = -1;
                    if (mEnableAsyncReads) {
                        ByteBuffer buffer = ByteBuffer.wrap(hid_packet);
                        if (!request.queue(buffer, 8))
                        {
                            LogUtil.Printf("Error queueing request,Exit read thread");
                            Released=true;
                            return;
                        }
                        // Blocks until a request queued on this connection completes; this loop
                        // queues exactly one request per pass.
                        UsbRequest response = mUsbConnect.requestWait();
                        if (response == null)
                        {
                            LogUtil.Printf("Null response,Exit read thread");
                            Released=true;
                            return;
                        }
                        // The received byte count is taken from the buffer position once the
                        // request completes; a count of 0 ends the thread.
                        read = buffer.position();
                        if (read==0)
                        {
                            LogUtil.Printf("read number is zero,Exit read thread");
                            Released=true;
                            return;
                        }
                    } else {
                        read = mUsbConnect.bulkTransfer(endPointRead,hid_packet,8,
                                1000);
                    }
                    if (read>0)
                    {
                        // Only complete 8-byte reports are passed on; shorter reads are logged in
                        // hex and dropped.
                        if(read==8)
                        {
                            _recvCommands.RecvData(hid_packet);
                        }
                        else
                            LogUtil.Printf("read result:"+ StringUtil.GetBytesText(hid_packet,read));
                    }
                }
            } catch (Exception ex) {
                LogUtil.Printf("Error in receive thread:"+ex.getMessage());
                return;
            } finally {
                // Runs on every exit, including the early returns and the exception path, so the
                // request is always closed.
                request.close();
            }
        }
        public void stopThis() {
            isStopped = true;
        }
    }

}
