/*
 * Network callback for loading an Apply record. onStart shows the activity's loading indicator,
 * and both outcomes hide it. Success then opens the apply dialog for user and index, while failure
 * toasts the message. A null success body only hides the indicator.
 */
package com.nortetec.redhat.util

import android.content.Context
import com.nortetec.redhat.base.ui.BaseActivity
import com.nortetec.redhat.data.Apply
import com.nortetec.redhat.data.User
import com.nortetec.redhat.network.SingleDataCallback

class ApplyCallback(private val activity:BaseActivity,
                    private val context: Context,
                    private val user: User,
                    private val index:Int): SingleDataCallback<Apply>() {

    override fun onSuccess(bean: Apply?) {
        activity.hideLoading()
        if (null!=bean){
            Utils.showApplyDialog(context, user,bean,index)
        }
    }

    override fun onFailed(msg: String?) {
        activity.hideLoading()
        Utils.showToast(context,msg)
    }

    override fun onStart() {
        activity.showLoading()
    }
}
