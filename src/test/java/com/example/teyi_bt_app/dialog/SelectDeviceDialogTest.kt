/*
 * For each choice (nb_text gives 0, lb_text gives 1), checks that SelectDeviceDialog hands the
 * index to selectCall. It also checks that the dialog ignores touches outside itself and closes
 * after the click.
 */
package com.example.teyi_bt_app.dialog

import android.widget.TextView
import com.example.teyi_bt_app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectDeviceDialogTest {
    @Test
    fun eachChoiceReportsItsIndexAndCloses() {
        for ((id, index) in listOf(R.id.nb_text to 0, R.id.lb_text to 1)) {
            // A new dialog each round, since the previous click dismissed the last one.
            val dialog = SelectDeviceDialog(RuntimeEnvironment.getApplication())
            // -1 shows that selectCall was never called.
            var chosen = -1
            dialog.selectCall = { chosen = it }
            dialog.show()
            assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
            dialog.findViewById<TextView>(id).performClick()
            assertEquals(index, chosen)
            assertFalse(dialog.isShowing)
        }
    }
}
