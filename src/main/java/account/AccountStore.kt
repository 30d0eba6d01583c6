package account

import com.nortetec.redhat.helper.DatabaseHelper

/** Where the saved login's user id is read from. */
object AccountStore {
    /** The saved user's id, 0 when nobody is logged in. */
    @JvmStatic
    fun getSavedUserId(): Int = DatabaseHelper.instance.getUser()?.userid ?: 0
}
