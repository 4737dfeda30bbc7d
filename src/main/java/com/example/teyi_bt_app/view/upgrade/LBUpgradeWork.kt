/*
 * Turns upgrade steps into protocol lines written to the dongle and matches the device's answers
 * to them. The first successful openDevice starts one daemon reader thread, shared by all
 * instances. It splits the port's bytes into lines and hands each to whichever work opened the
 * device last. Each send clears the event queue and the listener. answer() then installs a
 * one-shot listener that replays queued events and waits up to 5 s for one from this uuid. flash
 * remembers every block it writes, so verify can hash each block and ask the device to compare.
 */
package com.example.teyi_bt_app.view.upgrade

import androidx.appcompat.app.AlertDialog
import com.example.teyi_bt_app.util.USBManager
import java.util.zip.CRC32
import kotlin.concurrent.thread
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One over-the-air upgrade of the device with [imei], through the USB serial LoRa dongle.
 *
 * The protocol: ASCII lines ending in "\n" both ways.
 * App to dongle, handled by the dongle itself, no answer:
 *   AT+RESET                              reset the dongle
 *   AT+CFG=<freq Hz>,<sf>,<bw kHz>,<dBm>  set its radio
 * Every other line the dongle sends over the radio to the device:
 *   SYNC <imei> <uuid>                    the device with this IMEI and uuid enters upgrade mode
 *   ERASE <imei> <addr hex> <size>        erase size bytes from addr
 *   FLASH <imei> <addr hex> <data hex>    write data at addr
 *   VERIFY <imei> <addr hex> <size> <crc32 hex>  compare the CRC-32 of size bytes from addr
 *   REBOOT <imei>                         leave upgrade mode and restart
 * Device to app, one event a line, "<uuid>,<content>", split at the last comma:
 *   the device answers ERASE, FLASH and VERIFY, and only those carrying its IMEI, with its own
 *   uuid and "OK", or "ERR" when it is not in upgrade mode or the request fails; its heartbeats
 *   carry no uuid and a content starting with 'D'.
 */
class LBUpgradeWork(val uuid: String, val imei: String, freq: Triple<Int, Int, Int>?) {
    /**
     * The device waits for a sync on loRa_FREQ, the region's third frequency, and the upgrade
     * runs on freq1, its first; both come from the screen's freqData. SF7 and 125 kHz are LoRa's
     * fastest common setting, 14 dBm the lowest of the regions' power limits.
     */
    val loRa_FREQ = freq?.third ?: 0
    val loRa_SF = 7
    val loRa_BW = 125
    val loRa_TX_POWER = 14
    val freq1 = freq?.first ?: 0

    /** Whether the device held every flashed block at the last verify. */
    var verified = false
    /**
     * Blocks written by flash, keyed by their start address; flashing the same address again
     * replaces the bytes that verify will hash.
     */
    private val flashed = HashMap<Int, ByteArray>()

    /** Events that arrive while no listener is set wait here for the next one. */
    private val pending = ArrayList<Pair<String, String>>()
    var serialEventListenFuncState: SerialEventListenFuncState? = null
        set(value) = synchronized(pending) {
            // Replays queued events in arrival order. The loop rechecks field because a listener
            // may clear itself inside deal, as answer's does on its match. That nested set runs
            // under the same reentrant lock, and the remaining events stay queued for the next
            // listener.
            field = value
            while (field != null && pending.isNotEmpty()) {
                val (uuid, content) = pending.removeAt(0)
                field?.deal(uuid, content)
            }
        }

    companion object {
        /** The upgrade that the one reader of the port hands its events to. */
        @Volatile
        private var current: LBUpgradeWork? = null
        /**
         * Started once and never cleared, so later openDevice calls only switch current.
         */
        private var reader: Thread? = null
    }

    /**
     * Opens the port and calls call once it is open; when it can't be opened call is not called.
     */
    suspend fun openDevice(call: () -> Unit) {
        // The isActive check skips a result that comes after the wait was cancelled.
        val code = suspendCancellableCoroutine { continuation ->
            USBManager.openPort { if (continuation.isActive) continuation.resume(it) }
        }
        // Any code other than 0 returns here, leaving current and the reader as they were.
        if (code != 0) return
        // Set before the reader may start, so its first complete line already reaches this work.
        current = this
        synchronized(LBUpgradeWork) {
            if (reader == null) reader = thread(isDaemon = true) {
                val line = StringBuilder()
                // Each byte becomes one char, which suits the protocol's ASCII. Bytes before a
                // "\n" build up in line across reads, so a line split over two reads still arrives
                // whole.
                while (true) for (b in USBManager.readData()) when (b.toInt()) {
                    '\n'.code -> {
                        current?.dispatch(line.toString())
                        line.setLength(0)
                    }
                    else -> line.append(b.toInt().toChar())
                }
            }
        }
        call()
    }

    private fun dispatch(line: String) = synchronized(pending) {
        // "A1B2C3,OK" gives uuid A1B2C3 and content OK. A heartbeat ",D 123" gives a blank uuid
        // and content "D 123". A line with no comma gives a blank uuid and the whole line as
        // content.
        val uuid = line.substringBeforeLast(',', "")
        val content = line.substringAfterLast(',')
        // deal returns Unit, which is never null, so the event is queued only when no listener is
        // set.
        serialEventListenFuncState?.deal(uuid, content) ?: pending.add(uuid to content)
    }

    /** A new request drops the events and the listener that were left from the one before. */
    private fun send(line: String) {
        synchronized(pending) {
            // Cleared before writing, so a reply that arrives after the write waits for this
            // request's answer(). Nothing left from the previous request can consume it.
            pending.clear()
            serialEventListenFuncState = null
        }
        USBManager.writeData("$line\n".toByteArray())
    }

    fun reset_la66() = send("AT+RESET")

    fun dongleLoRaConfig(freq: Int, sf: Int, bw: Int, power: Int) = send("AT+CFG=$freq,$sf,$bw,$power")

    fun sync() = send("SYNC $imei $uuid")

    /**
     * Address in lowercase hex without prefix, size in decimal: erase(0x0800D000, 16) sends "ERASE
     * <imei> 800d000 16".
     */
    fun erase(addr: Int, size: Int) = send("ERASE $imei ${addr.toString(16)} $size")

    fun flash(addr: Int, bytes: ByteArray) {
        flashed[addr] = bytes
        // Two lowercase hex digits per byte, negative bytes included: bytes 0x01 and 0xAB give
        // "01ab".
        send("FLASH $imei ${addr.toString(16)} ${bytes.joinToString("") { "%02x".format(it) }}")
    }

    /**
     * Asks the device, block by block of flashMaxSize, whether it holds what flash sent, and keeps
     * the outcome in [verified]; with nothing to verify it is false.
     */
    suspend fun verify(startAddr: Int, firmwareSize: Int, flashMaxSize: Int) {
        // Offsets run 0, flashMaxSize, 2×flashMaxSize and so on, staying below firmwareSize;
        // flashMaxSize must be above 0 or step throws. With firmwareSize 772 and flashMaxSize 224
        // the offsets are 0, 224, 448 and 672. At most four VERIFY lines go out, because all stops
        // at the first block that fails.
        verified = firmwareSize > 0 && (0 until firmwareSize step flashMaxSize).all { offset ->
            val block = flashed[startAddr + offset] ?: return@all false
            val crc = CRC32().apply { update(block) }.value
            // The size is the stored block's, so a shorter last block is hashed at its real
            // length; the CRC-32 goes as lowercase hex without leading zeros.
            send("VERIFY $imei ${(startAddr + offset).toString(16)} ${block.size} ${crc.toString(16)}")
            answer() == "OK"
        }
    }

    fun reboot() = send("REBOOT $imei")

    /** The content of the device's next answer, or null when none comes within 5 s. */
    private suspend fun answer(): String? = withTimeoutOrNull(5000) {
        suspendCancellableCoroutine { continuation ->
            serialEventListenFuncState = object : SerialEventListenFuncState {
                override fun deal(uuid: String, content: String) {
                    // Only an event from this work's uuid ends the wait, so heartbeats and other
                    // senders are ignored. isActive keeps a second match, or one after the
                    // timeout, from resuming again.
                    if (uuid == this@LBUpgradeWork.uuid && continuation.isActive) {
                        // Cleared before resuming, so the setter's replay loop stops and later
                        // events are queued rather than delivered here.
                        serialEventListenFuncState = null
                        continuation.resume(content)
                    }
                }
            }
        }
    }
}

/** Shows in the loading dialog how much of the file is flashed. */
fun publishProgress(activity: LBUpgradeActivity, done: Int, total: Int) {
    // Integer percent: done 448 of total 772 shows 58%. total must not be 0, or the division
    // throws ArithmeticException.
    activity.dialog?.updateContent("Upgrading ${done * 100 / total}%")
}

/** Closes the loading dialog and shows whether verify matched. */
fun showUpgradeResult(activity: LBUpgradeActivity) {
    activity.dialog?.dismiss()
    AlertDialog.Builder(activity)
        .setMessage(
            if (activity.upGradeWork?.verified == true) "Upgrade complete: verify matched"
            else "Upgrade failed: verify did not match"
        )
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
