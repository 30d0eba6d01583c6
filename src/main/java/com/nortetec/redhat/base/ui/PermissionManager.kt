/*
 * An already granted permission runs the action at once. Otherwise the action waits in pending
 * under a fresh request code until BaseActivity passes the result to onResult.
 */
package com.nortetec.redhat.base.ui

import android.app.Activity
import android.content.pm.PackageManager

/** Asks for a runtime permission and runs the action once it is granted. */
class PermissionManager(private val activity: Activity) {

    private val pending = HashMap<Int, () -> Unit>()
    private var nextCode = 100

    fun request(permission: String, onGranted: () -> Unit) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            val code = nextCode++
            pending[code] = onGranted
            activity.requestPermissions(arrayOf(permission), code)
        }
    }

    fun onResult(requestCode: Int, grantResults: IntArray) {
        // The entry is removed whether or not the permission was granted, so a denied action is
        // dropped; unknown codes are ignored.
        val action = pending.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) action()
    }
}
