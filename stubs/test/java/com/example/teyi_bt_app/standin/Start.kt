/*
 * The start: does the host's part of running the app under Robolectric. It attaches the dongle
 * stand-in (LoRaDevice, IMEI 123456789012345, uuid A1B2C3), starts the manifest's launcher activity
 * and prints what the screen shows. Given -Dfile, and -Dimei and -Dpassword, it picks that file,
 * types the two and taps Start, then prints what the upgrade shows until it ends.
 */
package com.example.teyi_bt_app.standin

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.example.teyi_bt_app.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDongleConnection::class])
class Start {
    @Test
    fun start() {
        LoRaDevice("123456789012345", "A1B2C3").attach(true)
        val activity = startLauncherActivity()
        texts(activity.window.decorView).forEach(::println)
        val file = System.getProperty("file") ?: return
        activity.findViewById<View>(R.id.select_file_bt).performClick()
        pickFile(activity, File(file))
        activity.findViewById<EditText>(R.id.input_imei_ed).setText(System.getProperty("imei", ""))
        activity.findViewById<EditText>(R.id.input_pwd_ed).setText(System.getProperty("password", ""))
        println("-- picked ${activity.findViewById<TextView>(R.id.file_tv).text}, tapping Start")
        activity.findViewById<View>(R.id.start_bt).performClick()
        val loading = ShadowDialog.getLatestDialog()
        var shown = ""
        runMainLoopUntil(120_000) {
            val dialog = ShadowDialog.getLatestDialog()
            val now = ((if (dialog?.isShowing == true) texts(dialog.window!!.decorView) else emptyList()) +
                listOfNotNull(ShadowToast.getTextOfLatestToast())).joinToString(" | ")
            if (now != shown) println(now.also { shown = it })
            dialog !== loading && dialog?.isShowing == true || ShadowToast.getTextOfLatestToast() != null
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is Spinner -> listOf("<${view.selectedItem}>")
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint }}]")
        view is Button -> listOf("(${view.text})")
        view is TextView -> listOf(view.text.toString())
        view is ImageView -> listOf("(image)")
        else -> emptyList()
    }
}
