/*
 * Stand-in for the parts of the Android host that the app reaches outside itself: the launcher,
 * the document provider and picker that answer ACTION_GET_CONTENT, and the main loop that runs what the app
 * posts while its upgrade works in the background.
 */
package com.example.teyi_bt_app.standin

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Serves files by path, with the name and size columns that a document provider gives; "?nosize"
 * leaves the size null, as some providers do.
 */
class PickedFileProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            val file = File(uri.path!!)
            addRow(arrayOf(file.name, if (uri.query == "nosize") null else file.length()))
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)

    /**
     * A document provider reports each file's MIME type; this one gives null for every uri.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?) = throw UnsupportedOperationException()
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/** Starts the one activity that the manifest names as the launcher, as the home screen would. */
fun startLauncherActivity(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(launcher.name) as Class<Activity>
    return Robolectric.buildActivity(type, launch).setup().get()
}

/** Answers the picker that the activity opened last with file, as the user choosing it would. */
fun pickFile(activity: Activity, file: File, withSize: Boolean = true) {
    Robolectric.setupContentProvider(PickedFileProvider::class.java, "picked.files")
    val request = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
        Intent().setData(Uri.parse("content://picked.files${file.absolutePath}" + if (withSize) "" else "?nosize")))
}

/** Runs the main loop until done answers true or timeoutMs pass; answers done's last answer. */
fun runMainLoopUntil(timeoutMs: Long, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return done()
}
