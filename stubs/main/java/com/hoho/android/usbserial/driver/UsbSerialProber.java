/*
 * Stand-in for the USB serial library's prober, which no registry here serves: written from what
 * USBManager calls, it finds the attached USB devices that a serial port can run on.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {
    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /** A driver for each attached device with an interface that has a bulk in and a bulk out endpoint. */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        // The library's default prober matches devices against a table of known serial chips. This
        // stub takes any device that has an interface with bulk in and out endpoints.
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            List<UsbSerialPort> ports = new ArrayList<>();
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                UsbEndpoint in = null;
                UsbEndpoint out = null;
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
                if (in != null && out != null) {
                    ports.add(new UsbSerialPort(usbInterface, in, out));
                }
            }
            if (!ports.isEmpty()) {
                drivers.add(new UsbSerialDriver(device, ports));
            }
        }
        return drivers;
    }
}
