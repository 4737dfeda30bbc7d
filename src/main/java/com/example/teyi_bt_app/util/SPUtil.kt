/*
 * Stores and reads string values in one private preferences file, using PWD and MORE_CMD as key
 * names.
 */
package com.example.teyi_bt_app.util

import android.content.Context
import com.example.teyi_bt_app.App

object SPUtil {

    private val sp = App.context.getSharedPreferences("sp", Context.MODE_PRIVATE)

    private val edit = sp.edit()

    const val PWD = "PWD"

    const val MORE_CMD = "MORE_CMD"

    fun putString(key: String, value: String){
        edit.apply {
            putString(key, value)
            // apply writes to disk in the background, so a failed write is not reported.
            apply()
        }
    }

    fun getString(key: String): String {
        // A missing key gives an empty string, never null.
        return "${sp.getString(key, "")}"
    }
}
