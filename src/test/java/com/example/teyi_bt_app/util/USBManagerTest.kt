/*
 * Drives USBManager.openPort through its outcomes against a LoRaDevice reached through
 * ShadowDongleConnection: no device, a device awaiting permission, and a permitted device. It then
 * writes two lines and reads the reply. answers collects the codes openPort reports, in call
 * order.
 */
package com.example.teyi_bt_app.util

import android.app.PendingIntent
import android.content.Intent
import android.hardware.usb.UsbManager
import com.example.teyi_bt_app.App
import com.example.teyi_bt_app.standin.LoRaDevice
import com.example.teyi_bt_app.standin.ShadowDongleConnection
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDongleConnection::class])
class USBManagerTest {
    @Test
    fun openPortAnswersByDeviceAndPermission() {
        val answers = ArrayList<Int>()
        USBManager.openPort { answers.add(it) }
        // With no device attached, -1 comes back at once.
        assertEquals(listOf(-1), answers)

        val device = LoRaDevice("1", "u")
        val usbDevice = device.attach(false)
        USBManager.openPort { answers.add(it) }
        // Without permission nothing is answered yet, but openPort has registered a broadcast for
        // ACTION_USB_PERMISSION. FLAG_NO_CREATE finds that broadcast without making a new one.
        assertEquals(listOf(-1), answers)
        val permissionIntent = PendingIntent.getBroadcast(App.context, 0,
            Intent(USBManager.ACTION_USB_PERMISSION).setPackage(App.context.packageName),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        assertNotNull(permissionIntent)
        // The refusal adds -1 and the grant adds 0, so the list ends -1, -1, 0.
        for (granted in listOf(false, true)) {
            // As the system answers the prompt: it adds the device and the answer to the app's intent.
            permissionIntent.send(App.context, 0, Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, usbDevice).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf(-1, -1, 0), answers)

        // Cleared so the next check proves that this open set the line coding again.
        device.lineCoding = null
        device.attach(true)
        USBManager.openPort { answers.add(it) }
        assertEquals(listOf(-1, -1, 0, 0), answers)
        // 921600 baud, little-endian; 1 stop bit; no parity; 8 data bits.
        assertArrayEquals(byteArrayOf(0x00, 0x10, 0x0E, 0x00, 0, 0, 8), device.lineCoding)

        // SYNC puts the device with uuid u in upgrade mode, so the 4-byte ERASE at 0x08000000
        // succeeds; SYNC itself gets no answer.
        USBManager.writeData("SYNC 1 u\nERASE 1 8000000 4\n".toByteArray())
        assertArrayEquals("u,OK\n".toByteArray(), USBManager.readData())
    }
}
