/*
 * Network callback for task operations: loading is shown and hidden on one activity while toasts
 * go to targetActivity. Success toasts a fixed message and forwards the possibly null Task to the
 * optional listener. Failure only toasts the given message.
 */
package com.nortetec.redhat.util

import android.app.Activity
import com.nortetec.redhat.base.ui.BaseActivity
import com.nortetec.redhat.data.Task
import com.nortetec.redhat.network.SingleDataCallback
import listener.TaskResultListener

class TaskCallback(private val activity:BaseActivity,
                   private val targetActivity: Activity,
                   private val callback: TaskResultListener?): SingleDataCallback<Task>() {

    override fun onSuccess(bean: Task?) {
        activity.hideLoading()
        Utils.showToast(targetActivity,"操作成功")
        callback?.onResult(bean)
    }

    override fun onFailed(msg: String?) {
        activity.hideLoading()
        Utils.showToast(targetActivity,msg)
    }

    override fun onStart() {
        activity.showLoading()
    }
}
