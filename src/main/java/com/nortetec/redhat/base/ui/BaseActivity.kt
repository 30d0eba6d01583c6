/*
 * Gives every screen one reusable loading dialog, short toasts, dp conversion and a null-safe way
 * to cancel Rx requests. It also forwards runtime permission results to its PermissionManager, so
 * the action waiting on that request code runs.
 */
package com.nortetec.redhat.base.ui

import android.app.Dialog
import android.content.res.Resources
import android.util.TypedValue
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import rx.Subscription

/** The app's screens: loading indicator, toasts, dp sizes, request cleanup and permissions. */
open class BaseActivity : FragmentActivity() {

    private var loadingDialog: Dialog? = null

    val permissionManager by lazy { PermissionManager(this) }

    fun showLoading() {
        // Built on first use and kept, so repeated calls show the same dialog. It cannot be
        // cancelled, so each showLoading needs a matching hideLoading.
        if (loadingDialog == null) {
            loadingDialog = Dialog(this).apply {
                setContentView(ProgressBar(this@BaseActivity))
                setCancelable(false)
            }
        }
        if (!isFinishing) loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /** dp to px from the system metrics, so it also works before the activity has a context. */
    fun px(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()

    fun unsubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) subscription.unsubscribe()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forward, the actions PermissionManager keeps would never run.
        permissionManager.onResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity is torn down, so its window is not left
        // attached.
        hideLoading()
        super.onDestroy()
    }
}
