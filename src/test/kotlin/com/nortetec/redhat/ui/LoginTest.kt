package com.nortetec.redhat.ui

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.nortetec.redhat.AppTest
import com.nortetec.redhat.R
import com.nortetec.redhat.base.eventbus.AccountEvent
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.helper.PreferencesHelper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import java.time.Duration

/** Records the activities a TaskStackBuilder starts, as Robolectric does for Activity.startActivities. */
@Implements(Instrumentation::class)
class StackShadow : ShadowInstrumentation() {
    @Implementation
    fun execStartActivitiesAsUser(who: Context, thread: IBinder?, token: IBinder?, target: Activity?, intents: Array<Intent>,
                                  options: Bundle?, userId: Int): Int = 0.also { execStartActivities(who, thread, token, target, intents, options) }
}

/** Start, login, registration and logout through the real screens against the stand-in. */
class LoginTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val screen by lazy { Robolectric.buildActivity(BaseLoginActivity::class.java).setup().get() }

    private fun type(id: Int, text: String?) = screen.findViewById<EditText>(id).setText(text)
    private fun tap(id: Int) = screen.findViewById<View>(id).performClick()
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup().get()

    /** Sends a code for phone from the screen and types it. */
    private fun sendAndTypeCode(phone: String) {
        type(R.id.phone_input, phone)
        tap(R.id.send_code_button)
        waitFor { server.lastCode(phone) != null }
        type(R.id.code_input, server.lastCode(phone))
    }

    @Test
    fun launcherOpensLoginWithoutASavedLoginAndMainWithOne() {
        server.load("{${baseData()}}")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        fun launch() = shadowOf(open(Class.forName(launcher.component!!.className) as Class<Activity>, launcher))
            .nextStartedActivity.component!!.className
        assertEquals(BaseLoginActivity::class.java.name, launch())
        login("13800000001")
        assertEquals(MainActivity::class.java.name, launch())
    }

    @Test
    fun sendCodeKeepsThePhoneRuleLocks60sAndUsesTheModesEndpoint() {
        server.load("{${baseData()}}")
        val button = screen.findViewById<TextView>(R.id.send_code_button)
        for (bad in listOf("", "12800000001", "1380000000", "138000000011", "1380000000a")) {
            type(R.id.phone_input, bad)
            tap(R.id.send_code_button)
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
            assertTrue(button.isEnabled)
        }
        sendAndTypeCode("13800000001") // the register endpoint refuses a known phone
        assertEquals("60S" to false, button.text to button.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertFalse(button.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("发送验证码" to true, button.text to button.isEnabled)
        tap(R.id.switch_mode_button)
        sendAndTypeCode("13900000009") // the login endpoint refuses an unknown phone
    }

    @Test
    fun loginAndRegisterCheckInOrderWithOneToastEach() {
        fun submit(id: Int, text: String): String? {
            type(id, text)
            val shown = ShadowToast.shownToastCount()
            tap(R.id.submit_button)
            assertEquals(shown + 1, ShadowToast.shownToastCount())
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("请输入正确的手机号", submit(R.id.phone_input, "1380000000"))
        assertEquals("请输入验证码", submit(R.id.phone_input, "13800000001"))
        assertEquals("请阅读并同意用户协议及隐私政策", submit(R.id.code_input, "123456"))
        tap(R.id.switch_mode_button)
        assertEquals("请输入项目名称", submit(R.id.phone_input, "1"))
        assertEquals("请输入正确的手机号", submit(R.id.project_name_input, "新项目"))
        assertEquals("请输入验证码", submit(R.id.phone_input, "13900000009"))
        assertEquals("请阅读并同意用户协议及隐私政策", submit(R.id.code_input, "123456"))
    }

    @Test
    fun loginStoresTheLoginPostsEvent0AndOpensMain() {
        server.load("{${baseData()}}")
        PreferencesHelper.instance.projectId = 9 // not a member: the stand-in answers with the first project
        sendAndTypeCode("13800000001")
        tap(R.id.agree_icon)
        val code = server.lastCode("13800000001")
        type(R.id.code_input, "9$code")
        tap(R.id.submit_button)
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        type(R.id.code_input, code)
        tap(R.id.submit_button)
        waitFor { screen.isFinishing }
        val saved = DatabaseHelper.instance.getUser()!! // saved by AccountManager on AccountEvent 0
        assertEquals(listOf(1, 1, saved.token), listOf(saved.userid, PreferencesHelper.instance.projectId, PreferencesHelper.instance.token))
        assertTrue(saved.token!!.isNotEmpty())
        assertEquals(MainActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    @Config(shadows = [StackShadow::class])
    fun registerShowsTheTrialDaysAndToMainOpensContactOverMain() {
        server.load("""{"trialDays":7}""")
        tap(R.id.switch_mode_button)
        type(R.id.project_name_input, "新项目")
        sendAndTypeCode("13900000009")
        tap(R.id.agree_icon)
        tap(R.id.submit_button)
        val text = screen.findViewById<TextView>(R.id.register_success_text)
        waitFor { text.isShown }
        assertEquals("您已解锁7天免费试用权限", text.text)
        assertEquals("13900000009", DatabaseHelper.instance.getUser()!!.phonenum)
        tap(R.id.to_main_button)
        assertTrue(screen.isFinishing)
        assertEquals(listOf(Contact2Activity::class.java.name, MainActivity::class.java.name), // the top one first
            listOf(next()!!.component!!.className, next()!!.component!!.className))
    }

    @Test
    fun agreementLinksOpenTheWebPage() {
        for ((id, title, file) in listOf(Triple(R.id.privacy_policy_text, "隐私政策", "private.html"),
                Triple(R.id.service_agreement_text, "用户服务协议", "service.html"))) {
            tap(id)
            val page = open(WebPageActivity::class.java, next())
            assertEquals(title, page.findViewById<TextView>(R.id.web_title).text)
            assertTrue(shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl.endsWith(file))
        }
    }

    @Test
    fun logoutRemovesTheAliasBeforeClearingTheLoginAndOpensLogin() {
        server.load("{${baseData()}}")
        login("13800000001")
        open(MainActivity::class.java) // sets the push alias
        val aliases = app.getSharedPreferences("umeng_push_agent", 0)
        assertEquals("1", aliases.getString("alias_USER_ID", null))
        while (next() != null) continue
        EventBus.getDefault().post(AccountEvent(2))
        assertNull(aliases.getString("alias_USER_ID", null))
        assertNull(PreferencesHelper.instance.token)
        assertNull(DatabaseHelper.instance.getUser())
        assertEquals(BaseLoginActivity::class.java.name, next()!!.component!!.className)
    }
}
