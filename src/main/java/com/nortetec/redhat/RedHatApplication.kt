/*
 * Runs once per process before any screen, and the order matters. AccountManager.init reads the
 * phone from PreferencesHelper and its event handling uses DatabaseHelper, so both stores are
 * created before it is initialised and registered.
 */
package com.nortetec.redhat

import account.AccountManager
import android.app.Application
import app.push.UmengPushHelper
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.helper.PreferencesHelper
import config.AppConfig
import org.greenrobot.eventbus.EventBus

/** Sets up the stores, settings and account handling before any screen, then starts push. */
class RedHatApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        PreferencesHelper.init(this)
        DatabaseHelper.init(this)
        AppConfig.init(this)
        AccountManager.init(this)
        // AccountManager is a single object, and EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(AccountManager)) EventBus.getDefault().register(AccountManager)
        UmengPushHelper.preInit(this)
        UmengPushHelper.init(this)
    }

    companion object {
        lateinit var instance: RedHatApplication
            private set
    }
}
