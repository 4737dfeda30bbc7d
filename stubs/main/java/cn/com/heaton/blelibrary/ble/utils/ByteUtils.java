/*
 * Stand-in for the BLE library's ByteUtils, which no registry here serves: USBManager logs bytes
 * with it.
 */
package cn.com.heaton.blelibrary.ble.utils;

public class ByteUtils {
    /** The bytes in hex, two digits each, separated by spaces. */
    public static String toString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            if (hex.length() > 0) {
                hex.append(' ');
            }
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
