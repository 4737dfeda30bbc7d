/*
 * Stand-in for hardware these machines lack: the USB serial LoRa dongle and the device behind it.
 * It speaks LBUpgradeWork's protocol (written at the top of LBUpgradeWork) from the other side,
 * computing every answer from what it receives. ShadowDongleConnection, applied with
 * @Config(shadows = ...), carries the app's USB transfers to the attached one.
 */
package com.example.teyi_bt_app.standin

import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The device with [imei] and [uuid]: its flash image from [FLASH_BASE], reached through the dongle. */
class LoRaDevice(val imei: String, val uuid: String, private val heartbeatEvery: Int = 4) {
    companion object {
        const val FLASH_BASE = 0x08000000
        const val FLASH_SIZE = 0x80000

        @Volatile
        var attached: LoRaDevice? = null
    }

    val image = ByteArray(FLASH_SIZE)

    /** Every line the dongle received, its own commands (reset, radio settings) included. */
    val received: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** The line coding the port set: baud rate (little-endian), stop bits, parity, data bits. */
    var lineCoding: ByteArray? = null
    private var upgrading = false
    private var answers = 0
    private val line = StringBuilder()
    private val output = LinkedBlockingQueue<Byte>()

    /** Attaches the dongle to the application's UsbManager, with the USB permission or without. */
    fun attach(permission: Boolean): UsbDevice {
        val usbInterface = UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_CDC_DATA, 0, 0)
        usbInterface.setEndpoints(arrayOf(
            UsbEndpoint(UsbConstants.USB_DIR_IN or 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
            UsbEndpoint(UsbConstants.USB_DIR_OUT or 2, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)
        ))
        val configuration = UsbConfiguration(1, "serial", 0, 50)
        configuration.setInterfaces(arrayOf(usbInterface))
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", 1, 1, UsbConstants.USB_CLASS_COMM, 0, 0,
            "stand-in", "LoRa dongle", "1.0", arrayOf(configuration), "1", false, false, false, false, false
        ).build(IUsbSerialReader.Default())
        val usbManager = RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)
        shadowOf(usbManager).addOrUpdateUsbDevice(device, permission)
        attached = this
        return device
    }

    fun read(addr: Int, size: Int) = image.copyOfRange(addr - FLASH_BASE, addr - FLASH_BASE + size)

    fun receive(data: ByteArray, length: Int): Int {
        for (i in 0 until length) {
            if (data[i] == '\n'.code.toByte()) handle(line.toString().also { line.setLength(0) })
            else line.append(data[i].toInt().toChar())
        }
        return length
    }

    /** Reads what the device sent into buffer, waiting up to timeout ms for the first byte. */
    fun send(buffer: ByteArray, length: Int, timeout: Int): Int {
        buffer[0] = output.poll(timeout.toLong(), TimeUnit.MILLISECONDS) ?: return -1
        var count = 1
        while (count < length) buffer[count++] = output.poll() ?: return count - 1
        return count
    }

    private fun handle(request: String) {
        received.add(request)
        val f = request.split(" ")
        if (request.startsWith("AT+") || f.size < 2 || f[1] != imei) return
        val ok = when (f[0]) {
            "SYNC" -> {
                upgrading = request == "SYNC $imei $uuid"
                return
            }
            "REBOOT" -> {
                upgrading = false
                return
            }
            "ERASE" -> upgrading && fill(f[2].toInt(16), f[3].toInt()) { image.fill(-1, it, it + f[3].toInt()) }
            "FLASH" -> {
                val data = f[3].chunked(2).map { it.toInt(16).toByte() }.toByteArray()
                upgrading && fill(f[2].toInt(16), data.size) { data.copyInto(image, it) }
            }
            "VERIFY" -> upgrading && f[4].toLong(16) == CRC32().apply {
                update(image, f[2].toInt(16) - FLASH_BASE, f[3].toInt())
            }.value
            else -> false
        }
        if (++answers % heartbeatEvery == 0) emit(",D $imei")
        emit("$uuid,${if (ok) "OK" else "ERR"}")
    }

    private fun fill(addr: Int, size: Int, write: (Int) -> Unit): Boolean {
        val offset = addr - FLASH_BASE
        if (offset < 0 || size < 0 || offset + size > FLASH_SIZE) return false
        write(offset)
        return true
    }

    private fun emit(event: String) = "$event\n".toByteArray().forEach { output.add(it) }
}

/** Carries UsbDeviceConnection's transfers to the attached [LoRaDevice], by endpoint direction. */
@Implements(UsbDeviceConnection::class)
class ShadowDongleConnection {
    @Implementation
    protected fun claimInterface(usbInterface: UsbInterface, force: Boolean) = LoRaDevice.attached != null

    @Implementation
    protected fun controlTransfer(
        requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, length: Int, timeout: Int
    ): Int {
        val device = LoRaDevice.attached ?: return -1
        // The platform sends every control request to the device and reports failures. Here
        // nothing is sent: only request 0x20's buffer is kept as the attached device's lineCoding,
        // and every request reports its full length.
        if (request == 0x20) device.lineCoding = buffer?.copyOf(length)
        return length
    }

    @Implementation
    protected fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int {
        val device = LoRaDevice.attached ?: return -1.also { Thread.sleep(timeout.toLong()) }
        return if (endpoint.direction == UsbConstants.USB_DIR_OUT) device.receive(buffer, length)
        else device.send(buffer, length, timeout)
    }
}
