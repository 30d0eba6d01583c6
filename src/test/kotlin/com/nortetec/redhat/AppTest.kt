package com.nortetec.redhat

import android.os.Looper
import com.nortetec.redhat.base.eventbus.AccountEvent
import com.nortetec.redhat.data.User
import com.nortetec.redhat.helper.PreferencesHelper
import com.nortetec.redhat.network.ApiManager
import com.nortetec.redhat.network.SingleDataCallback
import com.nortetec.redhat.server.BackendServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each test gets a fresh backend stand-in on the app's base_url port, and the app's own Application. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer(18080)
        server.start()
    }

    @After
    fun stopServer() {
        server.stop()
        // Screens a test leaves open stay subscribed to the app-wide bus: the next test gets a new bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until the condition holds (requests run on io threads). */
    fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
        }
    }

    /** Logs in through ApiManager as the login screen does, and saves the login the same way. */
    fun login(phone: String, projectId: Int = 0): User {
        var sent = false
        ApiManager.getInstance().sendCode(phone, object : SingleDataCallback<String>() {
            override fun onSuccess(data: String?) { sent = true }
        })
        waitFor { sent }
        var user: User? = null
        ApiManager.getInstance().login(phone, server.lastCode(phone), projectId, object : SingleDataCallback<User>() {
            override fun onSuccess(data: User?) { user = data }
        })
        waitFor { user != null }
        PreferencesHelper.instance.token = user!!.token
        PreferencesHelper.instance.projectId = user!!.projectid
        EventBus.getDefault().post(AccountEvent(0, user))
        return user!!
    }

    companion object {
        /** A user 13800000001 (id 1) in project 1 "城南项目" and project 2 "滨江项目", trial ending in 30 days. */
        fun baseData(trialEnd: String = java.time.LocalDate.now().plusDays(30).toString() + "T23:59:59") = """
            "users":[{"userid":1,"nickname":"张工","phonenum":"13800000001","tryenddate":"$trialEnd"},
                     {"userid":2,"nickname":"李四","phonenum":"13800000002","tryenddate":"$trialEnd"}],
            "projects":[{"projectid":1,"name":"城南项目"},{"projectid":2,"name":"滨江项目"}],
            "members":[{"userid":1,"projectid":1,"role":1,"roles":[{"module":"P01","role":1}]},
                       {"userid":1,"projectid":2,"role":1},{"userid":2,"projectid":1,"role":0}]"""
    }
}
