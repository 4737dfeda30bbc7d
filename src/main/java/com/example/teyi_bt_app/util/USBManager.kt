/*
 * Opens the first USB serial device found and gives blocking write and read access to its first
 * port. If permission is already held, openPort opens the port at once. Otherwise it asks the
 * system, and usbReceiver repeats the same open when the answer arrives. Both paths report 0 or -1
 * through openCall and set openTag, which readData checks. The receiver is registered the first
 * time the object is used.
 */
package com.example.teyi_bt_app.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import cn.com.heaton.blelibrary.ble.utils.ByteUtils
import com.example.teyi_bt_app.App
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber

object USBManager {
    private const val TAG = "USBManager"
    private val usbManager =
        App.context.getSystemService(Context.USB_SERVICE) as UsbManager
    private var usbDeviceCon: UsbDeviceConnection? = null


    private var usbEndpointIn: UsbEndpoint? = null
    private var usbEndpointOut: UsbEndpoint? = null
    private var port: UsbSerialPort? = null
    /**
     * The same action string links the permission PendingIntent to the receiver filter in init.
     */
    val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"
    /**
     * Becomes true once a port is opened; while it is false, readData returns an empty array.
     */
    var openTag = false
    /**
     * Kept so the permission answer, which arrives later in usbReceiver, can still report to the
     * caller of openPort.
     */
    var openCall: ((Int) -> Unit)? = null
    private val messageCalls = arrayListOf<((String) -> Unit)>()
    private var mPermissionIntent: PendingIntent? = null

    /**
     * Calls back -1 when no driver is found and 0 once the port is open. In the permission branch
     * nothing is reported here, only later by usbReceiver.
     */
    fun openPort(call: (Int) -> Unit) {
        openCall = call
        // Find the first available driver.
        val usbDefaultProber = UsbSerialProber.getDefaultProber()
        val availableDrivers = usbDefaultProber.findAllDrivers(usbManager)
        Log.d(TAG, "availableDrivers ${availableDrivers.size}")
        if (availableDrivers.isEmpty()) {
            call.invoke(-1)
            return
        }
        // Only the first driver and its first port are used; any other attached serial devices are
        // ignored.
        val serialPortDriver: UsbSerialDriver = availableDrivers[0]
        if (usbManager.hasPermission(
                serialPortDriver.device
            )
        ) {
            Log.d(TAG, "usbManager.hasPermission true")
            val connection: UsbDeviceConnection = usbManager.openDevice(serialPortDriver.device)
            port = serialPortDriver.ports[0]
            port?.open(connection)
            // Sets 921600 baud, 8 data bits, 1 stop bit and parity 0, which is no parity in
            // usb-serial.
            port?.setParameters(921600, 8, 1, 0)
            openTag = true
            call.invoke(0)
            return
        } else {
            Log.d(TAG, "usbManager.hasPermission false ")

            // From API 31 a PendingIntent must declare its mutability: mutable, so that the system
            // can add the device and the user's answer. setPackage keeps the broadcast inside this
            // app.
            mPermissionIntent = if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.getBroadcast(
                    App.context,
                    0,
                    Intent(ACTION_USB_PERMISSION).setPackage(App.context.packageName),
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    App.context,
                    0,
                    Intent(ACTION_USB_PERMISSION).setPackage(App.context.packageName),
                    0
                )
            }
            // Shows the system prompt; the answer comes back as an ACTION_USB_PERMISSION broadcast
            // to usbReceiver.
            usbManager.requestPermission(
                serialPortDriver.device,
                mPermissionIntent
            )
        }
    }

    /**
     * Blocks for up to 2000 ms. If no port has been opened, port is null and nothing is written,
     * though the data is still logged.
     */
    fun writeData(data: ByteArray) {
        port?.write(data, data.size, 2000)
        Log.d(TAG, "writeData  " + ByteUtils.toString(data))
    }

    /**
     * Waits up to 2000 ms. For example, if 5 bytes arrive, code is 5 and copyOf returns 5 bytes; a
     * code of 0 gives an empty array.
     */
    fun readData(): ByteArray {
        if (openTag) {
            val data = ByteArray(256)
            // Up to 256 bytes; only the code bytes actually read are returned.
            val code = port?.read(data, 2000) ?: return ByteArray(0)
            Log.d(TAG, "readData code $code ${ByteUtils.toString(data)}")
            return data.copyOf(code)
        } else {
            return ByteArray(0)
        }
    }

    private val usbDeviceList: HashMap<String, UsbDevice>
        get() = usbManager.deviceList


    /**
     * Denial, a missing device and no driver found all report -1. Otherwise it probes again, opens
     * the first driver's port with the same settings as openPort, and reports 0.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (ACTION_USB_PERMISSION == action) {
                synchronized(this) {
                    // EXTRA_DEVICE names the device the answer is for, but the port opened below
                    // is still the first driver's from a new probe.
                    val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    if (intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false
                        )
                    ) {
                        if (device != null) {
                            Log.d(TAG, "usbReceiver  device != null")
                            val usbDefaultProber = UsbSerialProber.getDefaultProber()
                            val availableDrivers = usbDefaultProber.findAllDrivers(usbManager)
                            if (availableDrivers.isEmpty()) {
                                openCall?.invoke(-1)
                                return
                            }
                            val serialPortDriver = availableDrivers[0]
                            val usbDeviceConnection: UsbDeviceConnection =
                                usbManager.openDevice(serialPortDriver.device)
                            port = serialPortDriver.ports[0]
                            port?.open(
                                usbDeviceConnection
                            )
                            port?.setParameters(921600, 8, 1, 0)
                            openTag = true
                            openCall?.invoke(0)
                        } else {
                            openCall?.invoke(-1)
                        }
                    } else {
                        openCall?.invoke(-1)
                    }
                }
            }
        }
    }

    /**
     * Registering here, on first access to the object, puts the receiver in place before openPort
     * can ask for permission and before any answer can arrive.
     */
    init {
        App.context.registerReceiver(
            usbReceiver,
            IntentFilter(ACTION_USB_PERMISSION),
            Context.RECEIVER_NOT_EXPORTED
        )
    }
}
