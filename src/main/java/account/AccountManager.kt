package account

import android.content.Context
import android.content.Intent
import app.push.UmengPushHelper
import com.nortetec.redhat.base.eventbus.AccountEvent
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.helper.PreferencesHelper
import com.nortetec.redhat.ui.BaseLoginActivity
import com.nortetec.redhat.util.Utils
import org.greenrobot.eventbus.Subscribe

/**
 * Keeps the account in step with AccountEvent: a login or registration saves the user, its phone
 * and trial days; a logout removes the push alias, clears the login and opens the login screen.
 */
object AccountManager {
    var phone: String = ""
    var trialDays = 0
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
        phone = PreferencesHelper.instance.phone ?: ""
    }

    @Subscribe
    fun onEvent(event: AccountEvent) {
        val user = event.user
        if (event.type == 2) {
            // The alias is removed with the saved user id, so before the user is cleared.
            UmengPushHelper.updateAlias(context, null)
            PreferencesHelper.instance.token = null
            DatabaseHelper.instance.clearUser()
            phone = ""
            context.startActivity(Intent(context, BaseLoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if (user != null) {
            DatabaseHelper.instance.saveUser(user)
            phone = user.phonenum ?: ""
            trialDays = Utils.calcRemainDays(user.tryenddate, phone)
        }
    }
}
