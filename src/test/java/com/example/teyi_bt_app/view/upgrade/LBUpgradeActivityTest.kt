/*
 * Starts the manifest's launcher activity and drives LBUpgradeActivity through its screen: the
 * labels and 14 frequency regions with EU868 selected, the back arrow, and the file picker with
 * the size it reads. It also covers the frequencies a region sets and the order in which Start
 * rejects a missing file, IMEI or password. JUnit builds the class anew per test, so each test
 * gets a fresh activity.
 */
package com.example.teyi_bt_app.view.upgrade

import android.content.Intent
import com.example.teyi_bt_app.App
import com.example.teyi_bt_app.standin.pickFile
import com.example.teyi_bt_app.standin.startLauncherActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LBUpgradeActivityTest {
    /**
     * A ClassCastException here means the launcher is some other activity.
     */
    private val activity = startLauncherActivity() as LBUpgradeActivity
    /**
     * 300 bytes, a length that fileSize must match.
     */
    private val firmware = File.createTempFile("firmware", ".bin").apply { writeBytes(ByteArray(300) { it.toByte() }) }

    @Test
    fun launcherOpensTheUpgradeScreen() {
        val app = RuntimeEnvironment.getApplication()
        // App.context holding the same application shows that App's onCreate ran.
        assertTrue(app is App && App.context === app)
        val binding = activity.mbinding
        assertEquals("LB Upgrade", binding.titleTv.text.toString())
        assertEquals("Select file", binding.selectFileBt.text.toString())
        assertEquals("Start", binding.startBt.text.toString())
        assertEquals(14, binding.freqSpinner.count)
        assertEquals("EU868", binding.freqSpinner.selectedItem)
        // Compared as sets: the spinner shows the same names as freqData's keys, in any order.
        assertEquals(activity.freqData.keys, (0 until 14).map { binding.freqSpinner.getItemAtPosition(it) }.toSet())
    }

    @Test
    fun backArrowClosesTheScreen() {
        activity.mbinding.backIma.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selectFileShowsTheChosenFileAndReadsItsSize() {
        activity.mbinding.selectFileBt.performClick()
        // peek leaves the request in place for pickFile, which takes it with
        // nextStartedActivityForResult.
        val picker = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("*/*", picker.type)
        pickFile(activity, firmware)
        assertEquals(firmware.name, activity.mbinding.fileTv.text.toString())
        assertEquals(300, activity.fileSize)
        // A provider that gives no size: the file's bytes are counted, not taken as 0.
        activity.mbinding.selectFileBt.performClick()
        pickFile(activity, File.createTempFile("unsized", ".bin").apply { writeBytes(ByteArray(100)) }, withSize = false)
        assertEquals(100, activity.fileSize)
    }

    @Test
    fun chosenRegionSetsTheUpgradeFrequencies() {
        activity.mbinding.freqSpinner.setSelection(5)
        // The selection reaches the activity only when the main looper runs its pending callback.
        ShadowLooper.idleMainLooper()
        assertEquals("US915", activity.freqKey)
        readyToStart()
        activity.mbinding.startBt.performClick()
        // freq1 takes the region's first frequency and loRa_FREQ its third, so US915's triple
        // starts at 923100000 and ends at 924100000.
        assertEquals(923100000, activity.upGradeWork!!.freq1)
        assertEquals(924100000, activity.upGradeWork!!.loRa_FREQ)
    }

    @Test
    fun startChecksFileThenImeiThenPassword() {
        fun toastOnStart(): String {
            activity.mbinding.startBt.performClick()
            // The newest toast, so each check reads the message from its own click.
            return ShadowToast.getTextOfLatestToast()
        }
        activity.mbinding.inputImeiEd.setText("123")
        activity.mbinding.inputPwdEd.setText("abc")
        assertEquals("Select the upgrade file first", toastOnStart())
        activity.mbinding.selectFileBt.performClick()
        pickFile(activity, firmware)
        // Blank counts as missing: two spaces fail the IMEI check.
        activity.mbinding.inputImeiEd.setText("  ")
        assertEquals("Please enter the upgraded IMEI", toastOnStart())
        activity.mbinding.inputImeiEd.setText("123")
        activity.mbinding.inputPwdEd.setText(" ")
        assertEquals("Please enter the device password", toastOnStart())
        // No rejected Start builds an upgrade work.
        assertEquals(null, activity.upGradeWork)
    }

    /**
     * Fills in everything the checks of Start ask for.
     */
    private fun readyToStart() {
        activity.mbinding.selectFileBt.performClick()
        pickFile(activity, firmware)
        activity.mbinding.inputImeiEd.setText("123")
        activity.mbinding.inputPwdEd.setText("abc")
    }
}
