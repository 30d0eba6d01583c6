package config

import android.app.Dialog
import android.content.Context
import com.nortetec.redhat.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * State the whole app reads: whether AI features are on (the `can_use_ai` setting), the server's
 * current time, the trial days left, the user's manager roles and the open trial dialogs.
 */
object AppConfig {
    private var aiEnabled = true
    private var userId = 0
    private var currentDateTime: String? = null
    private var trialDays = 0
    private val managerRoles = HashSet<Int>()
    private val managerGroupRoles = HashSet<Int>()
    private val assistManagerRoles = HashSet<Int>()
    private var trialDialog: Dialog? = null
    private var trialTipDialog: Dialog? = null

    fun init(context: Context) {
        aiEnabled = context.resources.getBoolean(R.bool.can_use_ai)
    }

    fun canUseAi() = aiEnabled

    fun setUserId(id: Int) {
        userId = id
    }

    fun setCurrentDateTime(dateTime: String) {
        currentDateTime = dateTime
    }

    /** The server's time once it is known, else this device's, as yyyy-MM-ddTHH:mm:ss. */
    fun currentDateTime(): String =
        currentDateTime ?: SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(Date())

    fun setTrialDays(days: Int) {
        trialDays = days
    }

    fun trialDaysLeft() = trialDays

    fun clearCurrentManagerRoles() = managerRoles.clear()
    fun clearCurrentManagerGroupRoles() = managerGroupRoles.clear()
    fun clearCurrentAssistManagerRoles() = assistManagerRoles.clear()
    fun addCurrentManagerRole(role: Int) = managerRoles.add(role)
    fun addCurrentManagerGroupRole(role: Int) = managerGroupRoles.add(role)
    fun addCurrentAssistManagerRole(role: Int) = assistManagerRoles.add(role)

    fun getTrialDialog() = trialDialog

    fun setTrialDialog(dialog: Dialog?) {
        trialDialog = dialog
    }

    fun getTrialTipDialog() = trialTipDialog

    fun setTrialTipDialog(dialog: Dialog?) {
        trialTipDialog = dialog
    }
}
