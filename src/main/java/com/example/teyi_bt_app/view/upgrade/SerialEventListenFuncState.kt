/*
 * LBUpgradeWork holds one such receiver at a time and queues events while none is set.
 */
package com.example.teyi_bt_app.view.upgrade

/**
 * Receives each event that LBUpgradeWork reads from the serial port: the uuid of its sender and
 * its content.
 */
interface SerialEventListenFuncState {
    fun deal(uuid: String, content: String)
}
