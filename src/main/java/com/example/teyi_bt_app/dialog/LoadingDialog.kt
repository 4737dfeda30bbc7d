/*
 * Shows a single message in dialog_loading_lay's message_tv, with no title bar. The text is kept
 * in a field because textView stays null until onCreate runs. An update before then is only
 * stored, and onCreate shows it.
 */
package com.example.teyi_bt_app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.example.teyi_bt_app.R

/**
 * Shows one line of text, which updateContent changes while the dialog is open or before it is.
 */
class LoadingDialog(context: Context, private var text: String) : Dialog(context) {
    private var textView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires this before setContentView and throws if it comes after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading_lay)
        textView = findViewById(R.id.message_tv)
        textView?.text = text
    }

    fun updateContent(text: String) {
        this.text = text
        textView?.text = text
    }
}
