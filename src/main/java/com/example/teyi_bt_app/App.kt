/*
 * Sets the companion's context to the running application in onCreate; reading App.context before
 * then throws UninitializedPropertyAccessException.
 */
package com.example.teyi_bt_app

import android.app.Application
import android.content.Context

/**
 * The application class. It keeps the application context in [context] for SPUtil and USBManager.
 */
class App : Application() {
    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }
}
