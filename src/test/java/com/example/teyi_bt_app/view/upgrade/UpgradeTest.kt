/*
 * Runs whole upgrades through LBUpgradeActivity against a LoRaDevice reached through
 * ShadowDongleConnection. The tests assert on what the device received and holds, and on the
 * dialogs and toasts shown. They cover success, an empty file, a password other than the device's
 * uuid, a heartbeat before an answer, and dismissing the loading dialog while waiting or flashing.
 * runMainLoopUntil lets posted UI work run while the upgrade proceeds on other threads.
 */
package com.example.teyi_bt_app.view.upgrade

import android.widget.TextView
import com.example.teyi_bt_app.R
import com.example.teyi_bt_app.standin.LoRaDevice
import com.example.teyi_bt_app.standin.ShadowDongleConnection
import com.example.teyi_bt_app.standin.pickFile
import com.example.teyi_bt_app.standin.runMainLoopUntil
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDongleConnection::class])
class UpgradeTest {
    private val imei = "123456789012345"
    /**
     * Its uuid A1B2C3 is the password that lets an upgrade through.
     */
    private val device = LoRaDevice(imei, "A1B2C3")
    private val activity = Robolectric.buildActivity(LBUpgradeActivity::class.java).setup().get()
    /**
     * 772 bytes: three 224-byte pieces and 100 more, so the file does not end on a 224-byte
     * boundary.
     */
    private val firmware = Random.nextBytes(3 * 224 + 100)

    /**
     * Picks a temp file holding file, fills in IMEI and password, and presses Start.
     */
    private fun startUpgrade(password: String, file: ByteArray = firmware) {
        activity.mbinding.selectFileBt.performClick()
        pickFile(activity, File.createTempFile("firmware", ".bin").apply { writeBytes(file) })
        activity.mbinding.inputImeiEd.setText(imei)
        activity.mbinding.inputPwdEd.setText(password)
        activity.mbinding.startBt.performClick()
    }

    @Test
    fun upgradeWritesTheFileVerifiesAndReboots() {
        device.attach(true)
        startUpgrade("A1B2C3")
        val loading = activity.dialog!!
        // The upgrade has ended once a dialog other than the loading one, the result dialog,
        // appears.
        assertTrue(runMainLoopUntil(30_000) { ShadowDialog.getLatestDialog() !== loading })
        // The device's flash from 0x0800D000 must hold exactly the file.
        assertArrayEquals(firmware, device.read(0x0800D000, firmware.size))
        assertEquals("REBOOT $imei", device.received.last())
        // The loading dialog keeps its last progress text after it is dismissed.
        assertEquals("Upgrading 100%", loading.findViewById<TextView>(R.id.message_tv).text.toString())
        val result = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Upgrade complete: verify matched", result.text.toString())
    }

    @Test
    fun emptyFileIsNotReportedAsUpgraded() {
        device.attach(true)
        // An empty file must end in the failure message, since verify gives false when
        // firmwareSize is 0.
        startUpgrade("A1B2C3", ByteArray(0))
        val loading = activity.dialog!!
        assertTrue(runMainLoopUntil(30_000) { ShadowDialog.getLatestDialog() !== loading })
        val result = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Upgrade failed: verify did not match", result.text.toString())
    }

    @Test
    fun unacknowledgedEraseIsSentTwiceThenInterrupts() {
        device.attach(true)
        // SYNC names a uuid other than A1B2C3, so the device stays out of upgrade mode and answers
        // each ERASE with ERR under its own uuid.
        startUpgrade("wrong")
        assertTrue(runMainLoopUntil(30_000) { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("Upgrade is interrupted. Please upgrade again", ShadowToast.getTextOfLatestToast())
        assertEquals(2, device.received.count { it.startsWith("ERASE") })
        assertTrue(device.received.none { it.startsWith("FLASH") })
    }

    @Test
    fun heartbeatDoesNotEndTheWait() {
        // heartbeatEvery = 1 makes the device send a heartbeat line before every answer; attaching
        // it replaces the field's device.
        LoRaDevice(imei, "A1B2C3", heartbeatEvery = 1).attach(true)
        val work = LBUpgradeWork("A1B2C3", imei, null)
        activity.upGradeWork = work
        val acknowledged = runBlocking {
            work.openDevice {}
            work.sync()
            work.erase(0x0800D000, 16)
            // Must be true: the heartbeat reaches the listener first and must not be taken as the
            // answer.
            activity.waitSerialResponseTimeoutFiveSec(work.uuid)
        }
        assertTrue(acknowledged)
    }

    @Test
    fun dismissingTheLoadingDialogCancelsTheJob() {
        // Without permission openPort never answers, so the job is still suspended in it when the
        // dialog is dismissed.
        device.attach(false)
        startUpgrade("A1B2C3")
        activity.dialog!!.dismiss()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.upgradeJob!!.isCancelled)
    }

    @Test
    fun dismissingTheLoadingDialogWhileFlashingStopsTheUpgrade() {
        device.attach(true)
        // 4480 bytes, so flashing is still going when the progress text first appears.
        startUpgrade("A1B2C3", Random.nextBytes(20 * 224))
        val loading = activity.dialog!!
        val progress = loading.findViewById<TextView>(R.id.message_tv)
        assertTrue(runMainLoopUntil(30_000) { progress.text.startsWith("Upgrading") })
        loading.dismiss()
        // False means no REBOOT reached the device within 3 s after the dismissal.
        assertFalse(runMainLoopUntil(3_000) { "REBOOT $imei" in device.received })
    }
}
