/*
 * Stand-in for the USB serial library's port, which no registry here serves: a CDC serial port on
 * one interface, moving bytes through its bulk endpoints.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

public class UsbSerialPort {
    /** CDC's SET_LINE_CODING request, sent to the interface. */
    private static final int SET_LINE_CODING = 0x20;
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;

    private final UsbInterface usbInterface;
    private final UsbEndpoint in;
    private final UsbEndpoint out;
    private UsbDeviceConnection connection;

    UsbSerialPort(UsbInterface usbInterface, UsbEndpoint in, UsbEndpoint out) {
        this.usbInterface = usbInterface;
        this.in = in;
        this.out = out;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        if (!connection.claimInterface(usbInterface, true)) {
            throw new IOException("Could not claim interface " + usbInterface.getId());
        }
        this.connection = connection;
    }

    /** Parity: 0 none, 1 odd, 2 even, 3 mark, 4 space; stopBits 1 or 2. */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        // The library's CDC port rejects a baud rate of 0 or less and codes 1.5 stop bits
        // separately. This stub checks nothing and codes every stopBits but 2 as one stop bit.
        byte[] lineCoding = {
                (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                (byte) (stopBits == 2 ? 2 : 0), (byte) parity, (byte) dataBits
        };
        if (connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0,
                usbInterface.getId(), lineCoding, lineCoding.length, 5000) < 0) {
            throw new IOException("setParameters failed");
        }
    }

    public void write(byte[] src, int length, int timeout) throws IOException {
        if (connection.bulkTransfer(out, src, length, timeout) < length) {
            throw new IOException("write failed");
        }
    }

    /** The count of bytes read into dest, 0 when none came within timeout ms. */
    public int read(byte[] dest, int timeout) {
        return Math.max(connection.bulkTransfer(in, dest, dest.length, timeout), 0);
    }
}
