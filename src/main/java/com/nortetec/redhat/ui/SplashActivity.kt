package com.nortetec.redhat.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.helper.PreferencesHelper

/** The launcher: a saved login goes straight to the main screen, otherwise to the login screen. */
class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loggedIn = !PreferencesHelper.instance.token.isNullOrEmpty() && DatabaseHelper.instance.getUser() != null
        startActivity(Intent(this, if (loggedIn) MainActivity::class.java else BaseLoginActivity::class.java))
        finish()
    }
}
