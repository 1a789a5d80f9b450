/*
 * Plain holder for one receiver's vendor id, product id and the interface index to open; the
 * fields are public and set directly.
 */
package com.welvadex.usb_hids;

/**
 * One usb-device entry of res/xml/device_filter.xml, as HidUtil.ReadDeviceFilterXML reads it.
 */
public class UsbDeviceInfo {
    public int vendorId;
    public int productId;
    /**
     * Index of the receiver's command interface, opened by HidUtil.FoundInterface. The current
     * receiver carries its command reports on interface 2. The old receiver has only interfaces 0
     * and 1, so getInterface(2) throws there and FoundInterface falls back to interface 1.
     */
    public int port;

    public UsbDeviceInfo(int vendorId, int productId) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.port = 2;
    }
}
