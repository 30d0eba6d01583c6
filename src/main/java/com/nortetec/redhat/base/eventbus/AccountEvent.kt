package com.nortetec.redhat.base.eventbus

import com.nortetec.redhat.data.User

/** type 0 logged in, 1 registered, 2 logged out (the login is no longer valid). */
class AccountEvent(val type: Int, val user: User? = null)
