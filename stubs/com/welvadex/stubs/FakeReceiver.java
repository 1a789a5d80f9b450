/*
 * Stand-in for the presenter's USB receiver (vendor 12867, product 290) and the remote heard by
 * it. It is a UsbDevice with three HID interfaces (the command interface, index 2, has an 8-byte
 * interrupt IN and OUT endpoint) that Robolectric's UsbManager lists; it answers the app's
 * commands from its own state as the receiver's protocol says, and sends the remote's keys.
 * Runs and tests register its shadows: @Config(shadows = {FakeReceiver.Manager.class,
 * FakeReceiver.Request.class}).
 *
 *   plug(granted) / unplug()  plug it in (with or without USB permission) or pull it out; both
 *                             send the system's attach/detach broadcast and then poll(); unplug
 *                             also ends the app's reader thread (tests unplug in @After)
 *   press(key)                the remote's keys: hold, release, switch, move:DX:DY, zoomin,
 *                             zoomout, blank, short, open, close (the drawing board); then poll()
 *   poll()                    runs the main looper, answers every command the app has sent and
 *                             waits until the app's reader has taken each answer
 *   state                     slots (23 key slots, 3 bytes each, as KeysHelper reads them),
 *                             paired, battery, status, model, firmware, speed, mode; allow is the
 *                             user's answer when the app asks for USB permission
 */
package com.welvadex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Looper;

import com.welvadex.usb_hids.DeviceDefine.eProductIdx;
import com.welvadex.usb_hids.DeviceDefine.ePresenterStatus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.shadows.ShadowUsbRequest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

/**
 * Nothing is answered or sent on its own: commands the app writes wait in the connection's
 * outgoing stream until poll() reads them on the caller's thread, unlike a real receiver, which
 * answers as the commands arrive.
 */
public class FakeReceiver {
    /** The default slots, control byte << 16 | byte 1 << 8 | byte 2, as KeysHelper names them. */
    private static final int[] DEFAULTS = {0x52, 0x51, 0x20600, 0x20700, 0x2b, 0x28, 0x10100,
            0x10200, 0x43d, 0x50, 0x4f, 0x4b, 0x4e, 0x10100, 0x52, 0x52, 0x52, 0x52, 0x52, 0x52,
            0x28, 0x52, 0x52};
    static FakeReceiver plugged;

    public final byte[][] slots = new byte[23][];
    public boolean paired;
    public boolean allow = true;
    public int battery = 80;
    public int status = ePresenterStatus.eStatus_Alive;
    public int model = eProductIdx.eN10_Spotlight;
    public int firmware = 3;
    public int speed;
    public int mode;

    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private volatile Request request;
    private volatile int taken;
    private int written;
    private Semaphore reports;

    public FakeReceiver() {
        UsbInterface[] interfaces = new UsbInterface[3];
        for (int i = 0; i < 3; i++) {
            interfaces[i] = new UsbInterface(i, 0, null, UsbConstants.USB_CLASS_HID, 0, 0);
            interfaces[i].setEndpoints(i < 2 ? new UsbEndpoint[] {endpoint(0x81 + i)}
                    : new UsbEndpoint[] {endpoint(0x83), endpoint(0x04)});
        }
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0x80, 50);
        configuration.setInterfaces(interfaces);
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", 12867, 290, 0, 0, 0, "Presenter",
                "USB Receiver", "1.0", new UsbConfiguration[] {configuration}, null,
                false, false, false, false, false).build(new IUsbSerialReader.Default());
        for (int slot = 1; slot <= slots.length; slot++) {
            reset(slot);
        }
    }

    public void plug(boolean granted) {
        plugged = this;
        usb().addOrUpdateUsbDevice(device, granted);
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        poll();
    }

    public void unplug() {
        usb().removeUsbDevice(device);
        if (request != null) {
            request.end(); // the app's pending read fails as the device goes
        }
        connection = null;
        request = null;
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        poll();
    }

    public void press(String key) {
        String[] part = key.split(":");
        switch (part[0]) {
            case "move": send(0x01, Integer.parseInt(part[1]), Integer.parseInt(part[2])); break;
            case "switch": send(0x02); break;
            case "hold": send(0x03); break;
            case "release": send(0x04); break;
            case "zoomin": send(0x05, 1); break;
            case "zoomout": send(0x05, 0); break;
            case "blank": send(0x08); break;
            case "short": send(0x09); break;
            case "open": send(0x0A); break;
            case "close": send(0x0B); break;
            default: throw new IllegalArgumentException("no such key: " + key);
        }
        poll();
    }

    public void poll() {
        shadowOf(Looper.getMainLooper()).idle();
        byte[] command = new byte[8];
        try {
            while (connection != null) {
                InputStream out = shadowOf(connection).getOutgoingDataStream();
                if (out.available() < command.length) {
                    return;
                }
                out.read(command);
                if ((command[0] & 0xFF) == 0x81) {
                    answer(command);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.format(
                "receiver: paired=%b battery=%d status=%d model=%d firmware=%d speed=%d mode=%d slots",
                paired, battery, status, model, firmware, speed, mode));
        for (byte[] slot : slots) {
            text.append(String.format(" %02x%02x%02x", slot[0], slot[1], slot[2]));
        }
        return text.toString();
    }

    private void answer(byte[] command) {
        int arg = command[2] & 0xFF; // the slot, mode, speed or model
        switch (command[1]) {
            case 0x31: set(arg, 0x00, command[5], command[3], command[4]); break;
            case 0x32: set(arg, 0x02, command[4], command[3], 0); break;
            case 0x33: set(arg, 0x01, command[4], command[3], 0); break;
            case 0x23: reset(arg); break;
            case 0x10:
                for (int event = 16; event <= 27; event++) {
                    byte[] first = event == 16 ? new byte[3] : slots[2 * (event - 16) - 1];
                    byte[] second = slots[2 * (event - 16)];
                    send(event, first[0], first[1], first[2], second[0], second[1], second[2]);
                }
                break;
            case 0x40: mode = arg; info(command[3]); break;
            case 0x41: speed = arg; info(command[3]); break;
            case 0x42: model = arg; break;
            case 0x50: paired = true; break;
            case 0x51: paired = false; break;
            case 0x60:
                send(0x0D, status);
                send(0x0C, battery);
                send(0x0E, model, firmware);
                break;
            default: break;
        }
    }

    /** The control byte: type 0x01 system function, 0x02 media key, 0 plain; 0x08 repeat. */
    private void set(int slot, int type, int repeat, int first, int second) {
        if (slot >= 1 && slot <= slots.length) {
            slots[slot - 1] = new byte[] {(byte) (type | (repeat != 0 ? 0x08 : 0)), (byte) first, (byte) second};
        }
    }

    private void reset(int slot) {
        if (slot >= 1 && slot <= slots.length) {
            int value = DEFAULTS[slot - 1];
            slots[slot - 1] = new byte[] {(byte) (value >> 16), (byte) (value >> 8), (byte) value};
        }
    }

    private void info(int flag) {
        if (flag != 0) {
            send(0x0E, model, firmware);
        }
    }

    /** One input report; returns once the app's reader has handed it to the main looper. */
    private void send(int... event) {
        if (connection == null) {
            return;
        }
        byte[] report = new byte[8];
        report[0] = 0x03;
        for (int i = 0; i < event.length; i++) {
            report[i + 1] = (byte) event[i];
        }
        waitUntil(() -> request != null);
        shadowOf(connection).writeIncomingData(report);
        written++;
        reports.release();
        waitUntil(() -> taken > written);
    }

    private void opened(UsbDeviceConnection connection) {
        this.connection = connection;
        request = null;
        taken = 0;
        written = 0;
        reports = new Semaphore(0);
    }

    private void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    private static ShadowUsbManager usb() {
        return shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE));
    }

    private static UsbEndpoint endpoint(int address) {
        return new UsbEndpoint(address, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 1);
    }

    /** The app's reader is a real thread: wait for it, at most 5 s. */
    private static void waitUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) {
                throw new IllegalStateException("the app's USB reader does not read");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** UsbManager: hands the connection the app opens to the receiver and asks the user. */
    @Implements(UsbManager.class)
    public static class Manager extends ShadowUsbManager {
        @Implementation
        protected UsbDeviceConnection openDevice(UsbDevice device) {
            UsbDeviceConnection connection = super.openDevice(device);
            if (plugged != null && plugged.device == device) {
                plugged.opened(connection);
            }
            return connection;
        }

        /**
         * When a device has no permission yet, Android shows the user a dialog and sends the
         * intent later; here no dialog appears and the intent is sent at once, granted only for
         * the plugged receiver while allow is true, and the permission is recorded before it is
         * sent.
         */
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent intent) throws PendingIntent.CanceledException {
            boolean allow = plugged != null && plugged.device == device && plugged.allow;
            addOrUpdateUsbDevice(device, allow);
            intent.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                    .putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, allow));
        }
    }

    /**
     * UsbRequest: counts the app reader's reads, so the receiver knows when a report was taken,
     * and lets a read start only once a report is there (Robolectric's pipe wakes a waiting
     * reader only once a second).
     */
    @Implements(UsbRequest.class)
    public static class Request extends ShadowUsbRequest {
        private FakeReceiver receiver;
        private Semaphore reports;

        @Implementation
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            boolean done = super.initialize(connection, endpoint);
            if (plugged != null && plugged.connection == connection) {
                receiver = plugged;
                reports = plugged.reports;
                plugged.request = this;
            }
            return done;
        }

        /**
         * A real UsbRequest.queue returns at once and the data comes later through requestWait;
         * here queue blocks the app's reader until send() has written a report or end() releases
         * it, and counts each call in taken so send() can tell when its report was picked up.
         */
        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            if (receiver != null) {
                receiver.taken++;
                reports.acquireUninterruptibly();
            }
            return super.queue(buffer, length);
        }

        void end() {
            close();
            reports.release();
        }
    }
}
