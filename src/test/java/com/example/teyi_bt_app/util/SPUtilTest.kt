/*
 * Checks that a string put under PWD reads back unchanged, and that MORE_CMD, never written here,
 * reads back as an empty string.
 */
package com.example.teyi_bt_app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SPUtilTest {
    @Test
    fun storedStringComesBackAndUnsetKeyIsEmpty() {
        SPUtil.putString(SPUtil.PWD, "secret")
        assertEquals("secret", SPUtil.getString(SPUtil.PWD))
        assertEquals("", SPUtil.getString(SPUtil.MORE_CMD))
    }
}
