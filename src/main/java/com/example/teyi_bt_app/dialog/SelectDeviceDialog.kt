/*
 * Shows a full-screen dialog with no title and two choices, then closes itself. The tapped choice
 * goes to selectCall as an index: 0 for nb_text and 1 for lb_text. If selectCall is null, a tap
 * only dismisses the dialog.
 */
package com.example.teyi_bt_app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.example.teyi_bt_app.R

class SelectDeviceDialog(context: Context) : Dialog(
    context
) {
    lateinit var textViewNB: TextView
    lateinit var textViewLB: TextView
    var selectCall: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        // This has to run before setContentView, because Android refuses window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_select_device_lay)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        // Only outside taps are blocked, so the back key can still cancel the dialog without
        // calling selectCall.
        setCanceledOnTouchOutside(false)
        textViewNB = findViewById(R.id.nb_text)
        textViewLB = findViewById(R.id.lb_text)
        textViewNB.setOnClickListener {
            selectCall?.invoke(0)
            dismiss()
        }
        textViewLB.setOnClickListener {
            selectCall?.invoke(1)
            dismiss()
        }
    }
}
