/*
 * Inflates the four generated view bindings under Robolectric and checks that their fields point
 * at the layouts' views. It then checks that bind on a layout lacking the LB upgrade views fails,
 * naming the first missing one.
 */
package com.example.teyi_bt_app.databinding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.teyi_bt_app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun eachBindingInflatesItsLayout() {
        val lb = ActivityLbupgradeBinding.inflate(inflater)
        // root and main are the same object, so the layout's outermost view carries the id main.
        assertSame(lb.root, lb.main)
        assertEquals(R.id.freq_spinner, lb.freqSpinner.id)
        // The spinner sits directly inside the view with id select_freq_lay.
        assertSame(lb.selectFreqLay, lb.freqSpinner.parent)
        val link = ActivityLinkDeviceBinding.inflate(inflater)
        assertEquals(R.id.send_tv, link.sendTv.id)
        val upgrade = ActivityUpgradeBinding.inflate(inflater)
        assertEquals(R.id.select_device_file_bt, upgrade.selectDeviceFileBt.id)
        val select = DialogSelectDeviceLayBinding.inflate(inflater)
        assertEquals(R.id.lb_text, select.lbText.id)
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        val root = inflater.inflate(R.layout.activity_link_device, null) as ConstraintLayout
        // activity_link_device lacks file_tv, the first view the LB binding's bind looks up, so
        // the exception names that id in full.
        val error = assertThrows(NullPointerException::class.java) { ActivityLbupgradeBinding.bind(root) }
        assertEquals("Missing required view with ID: com.example.teyi_bt_app:id/file_tv", error.message)
    }
}
