package com.nortetec.redhat.ui

import android.content.Intent
import com.nortetec.redhat.data.User
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.helper.PreferencesHelper
import com.nortetec.redhat.network.SingleDataCallback

/** Switches to the project whose user info arrives: saves it and opens that project's main screen. */
class UserInfoCallback(private val activity: ChangeProjectActivity, private val projectId: Int) : SingleDataCallback<User>() {

    override fun onStart() {
        activity.showLoading()
    }

    override fun onSuccess(data: User?) {
        activity.hideLoading()
        if (data == null) return
        PreferencesHelper.instance.projectId = projectId
        PreferencesHelper.instance.token = data.token
        DatabaseHelper.instance.saveUser(data)
        activity.startActivity(Intent(activity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    override fun onFailed(msg: String?) {
        activity.hideLoading()
        activity.showToast(msg)
    }
}
