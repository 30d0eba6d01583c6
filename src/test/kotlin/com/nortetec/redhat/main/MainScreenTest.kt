/*
 * Exercises MainActivity against BackendServer. Each test loads JSON into the server, logs in only
 * when no token is saved, sets AppConfig.aiEnabled by reflection, and builds a fresh activity
 * through start. The controller field holds the live activity, so start and the @After hook can
 * destroy it. Helpers pump the main looper for a fixed time, find views, measure horizontal
 * centres and drain the queue of started intents. The tests cover the tabs and indicator, the
 * trial gate and reminders, badge, role and seal data, forced logout, update download and install,
 * voice tasks, and the draggable menu.
 */
package com.nortetec.redhat.main

import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.OkDownloadProvider
import com.nortetec.redhat.AppTest
import com.nortetec.redhat.R
import com.nortetec.redhat.base.widget.CustomDialog
import com.nortetec.redhat.helper.PreferencesHelper
import com.nortetec.redhat.ui.BaseLoginActivity
import com.nortetec.redhat.ui.ChangeProjectActivity
import com.nortetec.redhat.ui.MainActivity
import com.nortetec.redhat.ui.fragment.FileCenterFragment
import com.nortetec.redhat.ui.fragment.FirstLevelCloudFragment
import com.nortetec.redhat.ui.fragment.MessageFragment
import com.nortetec.redhat.ui.fragment.SelfFragment
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.LocalDate
import java.util.zip.ZipFile
import kotlin.concurrent.thread

class MainScreenTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<MainActivity>? = null
    private val red = Color.parseColor("#FF3838")
    private val today = LocalDate.now()

    /**
     * server.load wraps data in braces, so data must be a comma-separated list of top-level JSON
     * members, which is why callers append more members after baseData. A second start in one test
     * reuses the saved token. The previous activity is destroyed before the new one is built.
     */
    private fun start(data: String = AppTest.baseData(), ai: Boolean = true): MainActivity {
        server.load("{$data}")
        if (PreferencesHelper.instance.token == null) login("13800000001")
        // This is a static field set before the activity is built, so the screen created next sees
        // the chosen value.
        AppConfig::class.java.getDeclaredField("aiEnabled").apply { isAccessible = true }.set(null, ai)
        controller?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    /**
     * This pumps for a fixed time, 40 rounds of idle with 10 ms pauses (about 400 ms), for work
     * that has no condition to wait on.
     */
    private fun settle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun <T : View> Activity.v(id: Int) = findViewById<T>(id)

    /**
     * This is the horizontal centre on screen. A view whose left edge is at x=100 and whose width
     * is 80 gives 140.
     */
    private fun centre(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[0] + v.width / 2

    /**
     * Each call drains the application's started-activity queue, so a later call only sees intents
     * started after it.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @After
    fun destroy() {
        controller?.destroy()
    }

    @Test
    fun tabsSwitchWithIconColourAndIndicatorInBothBranches() {
        for (ai in listOf(true, false)) {
            val a = start(ai = ai)
            val all = listOf(R.id.tab_bar_cloud, R.id.tab_bar_file, R.id.tab_bar_message, R.id.tab_bar_self)
            // Without AI the cloud tab is hidden, so only indices 1 to 3 are walked. The first tab
            // walked must already be selected on open, so it is not clicked.
            val tabs = all.indices.drop(if (ai) 0 else 1)
            val pages = listOf(FirstLevelCloudFragment::class, FileCenterFragment::class, MessageFragment::class, SelfFragment::class)
            val icons = listOf(R.id.tab_bar_cloud_icon, R.id.tab_bar_file_icon, R.id.tab_bar_message_icon, R.id.tab_bar_self_icon)
            val light = listOf(R.drawable.ic_bar_cloud_light, R.drawable.ic_bar_file_light, R.drawable.ic_bar_message_light, R.drawable.ic_bar_self_light)
            val texts = listOf(R.id.tab_bar_cloud_text, R.id.tab_bar_file_text, R.id.tab_bar_message_text, R.id.tab_bar_self_text)
            assertEquals(ai, a.v<View>(R.id.tab_bar_cloud).visibility == View.VISIBLE)
            tabs.forEachIndexed { pos, tab ->
                if (pos > 0) a.v<View>(all[tab]).performClick()
                settle()
                // the indicator stands centred under the selected tab
                assertEquals(centre(a.v(all[tab])).toDouble(), centre(a.v(R.id.indicator)).toDouble(), 2.0)
                for (t in tabs) {
                    // Exactly one tab, the selected one, has the red text and the light icon;
                    // every other tab must have neither.
                    assertEquals(t == tab, a.v<TextView>(texts[t]).currentTextColor == red)
                    assertEquals(t == tab, shadowOf(a.v<ImageView>(icons[t]).drawable).createdFromResId == light[t])
                }
                // The other tab fragments stay added but hidden, so only the selected one passes
                // the filter.
                assertEquals(listOf(pages[tab]), a.supportFragmentManager.fragments.filter { !it.isHidden }.map { it::class })
            }
        }
    }

    @Test
    fun trialGateOpensWithDaysLeftThenExpiresAndOnlyThePaidCallOpensAgain() {
        val a = start(AppTest.baseData("${today.plusDays(1)}T23:59:59"))
        waitFor { AppConfig.trialDaysLeft() == 1 }
        a.v<View>(R.id.todo_menu).performClick()
        assertEquals(View.VISIBLE, a.v<View>(R.id.todo_view).visibility)
        a.v<View>(R.id.todo_close_view).performClick()
        // the trial ends: the server's user now has an end date in the past
        server.load("{${AppTest.baseData("${today.minusDays(1)}T23:59:59")}}")
        // The resume is what makes the activity fetch the user again and meet the expired date.
        controller!!.pause().resume()
        waitFor { AppConfig.getTrialTipDialog()?.isShowing == true }
        // After expiry the self tab is forced, and its change-project entry still starts
        // ChangeProjectActivity.
        assertEquals(listOf(SelfFragment::class), a.supportFragmentManager.fragments.filter { !it.isHidden }.map { it::class })
        assertEquals(red, a.v<TextView>(R.id.tab_bar_self_text).currentTextColor)
        a.supportFragmentManager.fragments.first { it is SelfFragment }.requireView().findViewById<View>(R.id.change_project).performClick()
        assertEquals(ChangeProjectActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        for (id in listOf(R.id.tab_bar_file, R.id.tab_bar_cloud, R.id.tab_bar_message, R.id.todo_menu, R.id.voice_menu)) {
            // The dialog is dismissed before each click, so isShowing afterwards proves that this
            // click reopened it.
            AppConfig.getTrialTipDialog()!!.dismiss()
            a.v<View>(id).performClick()
            assertTrue(AppConfig.getTrialTipDialog()!!.isShowing)
        }
        assertEquals(View.GONE, a.v<View>(R.id.todo_view).visibility)
        assertEquals(View.GONE, a.v<View>(R.id.voice_view).visibility)
        server.setPaid(1)
        controller!!.pause().resume()
        // After setPaid and a resume, the dialog reference is cleared and the file tab switches
        // normally.
        waitFor { AppConfig.getTrialTipDialog() == null }
        a.v<View>(R.id.tab_bar_file).performClick()
        settle()
        assertEquals(listOf(FileCenterFragment::class), a.supportFragmentManager.fragments.filter { !it.isHidden }.map { it::class })
    }

    @Test
    fun trialReminderAndNotificationsOffDialogShowOnceADay() {
        // With notifications off, the notifications-off notice appears together with the trial
        // reminder.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        start()
        // Each pass is one day. Within a pass, a second resume must show nothing new. At the end
        // of the pass both saved reminder dates move back a day, so the next resume counts as a
        // new day.
        repeat(2) { day ->
            waitFor { AppConfig.getTrialDialog()?.isShowing == true }
            assertEquals("您的免费试用还剩30天，续费后可继续使用全部功能",
                AppConfig.getTrialDialog()!!.findViewById<TextView>(R.id.content).text.toString())
            val notice = ShadowDialog.getShownDialogs().filterIsInstance<CustomDialog>()
            // ShadowDialog keeps every dialog shown during the test, so the CustomDialog count
            // grows by one per day.
            assertEquals(day + 1, notice.size)
            notice.last().findViewById<View>(R.id.dialog_positive).performClick()
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
            val shown = ShadowDialog.getShownDialogs().size
            controller!!.pause().resume()
            settle()
            assertEquals(shown, ShadowDialog.getShownDialogs().size)
            // the next day
            PreferencesHelper.instance.setLastReminderTime(today.minusDays(1).toString() + "T08:00:00")
            // This date is stored in a dotted year.month.day form, so the dashes from LocalDate
            // are replaced.
            PreferencesHelper.instance.saveNotificationRemindDate(today.minusDays(1).toString().replace('-', '.'))
            controller!!.pause().resume()
        }
        controller!!.destroy()
        // Destroying the activity clears the static trial dialog. controller is then nulled so
        // that the @After hook does not destroy it again.
        assertNull(AppConfig.getTrialDialog())
        controller = null
    }

    @Test
    fun unreadBadgeRolesAndSealsFromTheServer() {
        // There are 100 unread messages, more than two digits can show, so the badge must read
        // 99+.
        val messages = (1..100).joinToString { """{"msgid":$it,"userid":1,"projectid":1,"isread":0}""" }
        val a = start(AppTest.baseData() + ""","messages":[$messages],
            "projects":[{"projectid":1,"name":"城南项目","officialseal":{"fileid":7},"contractseal":{"fileid":8},"devicesealid":9}],
            "members":[{"userid":1,"projectid":1,"role":1,"roles":[{"module":"G01","role":2},{"module":"P01","role":1},{"module":"E02","role":3}]}]""")
        val badge = a.v<TextView>(R.id.message_count)
        waitFor { badge.text.toString() == "99+" && badge.visibility == View.VISIBLE }
        val roles = listOf("managerGroupRoles", "managerRoles", "assistManagerRoles")
            .map { AppConfig::class.java.getDeclaredField(it).apply { isAccessible = true }.get(null) }
        // Each set holds the role number given for one module: G01 for the group set, P01 for the
        // manager set and E02 for the assistant set.
        assertEquals(listOf(setOf(2), setOf(1), setOf(3)), roles)
        val prefs = app.getSharedPreferences("redhat", 0)
        // Missing keys read as 0, so a seal id that was never saved would fail here.
        assertEquals(listOf(7, 8, 9), listOf("office_seal_id", "contract_seal_id", "device_seal_id").map { prefs.getInt(it, 0) })
        // Every message is marked read on the server, and opening the message tab makes the screen
        // recount and hide the badge.
        server.load("""{"messages":[${messages.replace("\"isread\":0", "\"isread\":1")}]}""")
        a.v<View>(R.id.tab_bar_message).performClick()
        waitFor { badge.visibility == View.GONE }
    }

    @Test
    fun changedRoleToastsAndForcesANewLogin() {
        start()
        // The user's role in project 1 changes from 1 to 2, which the next resume detects.
        server.load("""{"members":[{"userid":1,"projectid":1,"role":2}]}""")
        controller!!.pause().resume()
        waitFor { ShadowToast.getTextOfLatestToast() == "角色已发生变化,请重新登录" }
        waitFor { started().any { it.component?.className == BaseLoginActivity::class.java.name } }
        assertNull(PreferencesHelper.instance.token)
    }

    @Test
    fun newerVersionOptionalOrForcedDownloadsAndAsksToInstall() {
        // Android creates the manifest's providers at start; Robolectric only on first use
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        // Fixed block counts for / make StatFs queries on the root filesystem return the
        // registered values.
        ShadowStatFs.registerStats("/", 100, 100, 100)
        var a = start(AppTest.baseData() + ""","versions":[{"version":"1.1.0","force":0}]""")
        waitFor { a.v<View>(R.id.new_version_view).visibility == View.VISIBLE }
        // a download stopped midway fails, and the next start fetches the package again, not the part
        val stall = ServerSocket(0, 0, InetAddress.getLoopbackAddress())
        // Every connection gets headers promising 1000 bytes but only 100 bytes of body. The
        // download never finishes. Closing the socket later makes accept throw, and runCatching
        // ends the thread.
        thread { runCatching { while (true) stall.accept().apply { getInputStream().read(ByteArray(4096)); getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: 1000\r\n\r\n".toByteArray() + ByteArray(100)) } } }
        a.appVersion!!.url = "http://127.0.0.1:${stall.localPort}/app_1.1.0.apk"
        a.v<View>(R.id.new_version).performClick()
        // Waits until a partial file exists, then cancels every running download.
        waitFor { a.getExternalFilesDir("Download")!!.list()!!.isNotEmpty() }
        OkDownload.with().downloadDispatcher().cancelAll()
        waitFor { ShadowToast.getTextOfLatestToast() == "下载更新包失败" }
        stall.close()
        a = start(AppTest.baseData() + ""","versions":[{"version":"1.1.0","force":0}]""")
        waitFor { a.v<View>(R.id.new_version_view).visibility == View.VISIBLE }
        // The wrapper is visible for an optional update (force 0) and gone for a forced one.
        assertEquals(View.VISIBLE, a.v<View>(R.id.new_version_wrapper).visibility)
        a.v<View>(R.id.new_version).performClick()
        assertEquals(View.GONE, a.v<View>(R.id.new_version_view).visibility)
        // For the optional update, a tap hides the prompt and the finished package is opened with
        // ACTION_VIEW.
        waitFor { started().any { it.action == Intent.ACTION_VIEW } }
        // The package is checked as a real zip that holds a version.txt entry.
        assertTrue(ZipFile(File(a.getExternalFilesDir("Download"), "app_1.1.0.apk")).use { it.getEntry("version.txt") != null })

        a = start(AppTest.baseData() + ""","versions":[{"version":"1.2.0","force":1}]""")
        // With force 1 no tap is made: the download runs and the app asks for the unknown-sources
        // setting by itself.
        waitFor { a.v<View>(R.id.new_version_view).visibility == View.VISIBLE }
        assertEquals(View.GONE, a.v<View>(R.id.new_version_wrapper).visibility)
        val ask = shadowOf(a)
        // the queue also holds what earlier screens started; the one asked for a result is wanted
        var settings: ShadowActivity.IntentForResult? = null
        // firstOrNull stops draining at the request with code 1000, and waitFor retries while that
        // request is not yet queued.
        waitFor { settings = generateSequence { ask.nextStartedActivityForResult }.firstOrNull { it.requestCode == 1000 }; settings != null }
        val asked = settings!!
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.action)
        assertTrue(File(a.getExternalFilesDir("Download"), "app_1.2.0.apk").length() > 0)
        // Answering RESULT_OK lets the activity start the installer intent with the APK MIME type.
        ask.receiveResult(asked.intent, Activity.RESULT_OK, null)
        settle()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
    }

    @Test
    fun recognisedPhraseCreatesATaskInBothBranches() {
        for (ai in listOf(true, false)) {
            val a = start(ai = ai)
            a.v<View>(R.id.voice_menu).performClick()
            // Only the AI branch asks for RECORD_AUDIO. The permission is granted and then passed
            // to onRequestPermissionsResult with 0, the granted result.
            if (ai) {
                assertEquals(RECORD_AUDIO, shadowOf(a).lastRequestedPermission.requestedPermissions.single())
                shadowOf(app).grantPermissions(RECORD_AUDIO)
                a.onRequestPermissionsResult(shadowOf(a).lastRequestedPermission.requestCode, arrayOf(RECORD_AUDIO), intArrayOf(0))
            }
            assertEquals(View.VISIBLE, a.v<View>(R.id.voice_view).visibility)
            val tasks = server.taskCount()
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Bundle().apply {
                putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("明天浇筑三层楼板"))
            })
            waitFor { server.taskCount() == tasks + 1 }
            val task = server.lastTask()
            // With AI the relative day in the phrase moves the start to tomorrow; without it the
            // task starts today. In both cases the end is two days after the start.
            val start = if (ai) today.plusDays(1) else today
            assertEquals(listOf("明天浇筑三层楼板", "${start}T00:00:00", "${start.plusDays(2)}T00:00:00"),
                listOf(task["title"], task["startdate"], task["enddate"]))
        }
    }

    @Test
    fun draggedMenuKeepsItsPlaceAndATapOpensIt() {
        var a = start()
        val menu = a.v<View>(R.id.todo_menu)
        val (x, y) = menu.x to menu.y
        // Down at (200,300), then move and up at (150,250): a 50-pixel drag up and to the left
        // that the menu must follow.
        for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -50f, MotionEvent.ACTION_UP to -50f)) {
            menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 200 + dx, 300 + dx, 0))
        }
        assertEquals(x - 50 to y - 50, menu.x to menu.y)
        // A freshly built activity must restore the dragged position.
        a = start()
        assertEquals(x - 50 to y - 50, a.v<View>(R.id.todo_menu).x to a.v<View>(R.id.todo_menu).y)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            a.v<View>(R.id.todo_menu).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        }
        assertEquals(View.VISIBLE, a.v<View>(R.id.todo_view).visibility)
    }
}
