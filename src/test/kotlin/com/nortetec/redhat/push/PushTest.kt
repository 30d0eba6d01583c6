/*
 * Feeds push bodies into PushMessageService and BaseMfrMessageActivity and checks what each
 * produces: a posted notification and its remote views, the screen a tap opens, or nothing. Every
 * body is the same JSON wrapper around a different extra object, whose key_type and key_reftype
 * decide the outcome. push clears earlier notifications so that a single one can be read back. tap
 * sends a notification's content intent and reads the next started activity, and where reduces
 * that intent to a short comparable string. A last test checks the push alias stored when the main
 * screen starts and cleared on an AccountEvent.
 */
package com.nortetec.redhat.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.nortetec.redhat.AppTest
import com.nortetec.redhat.R
import com.nortetec.redhat.base.eventbus.AccountEvent
import com.nortetec.redhat.ui.DetailActivity
import com.nortetec.redhat.ui.MainActivity
import com.nortetec.redhat.umeng.BaseMfrMessageActivity
import com.nortetec.redhat.umeng.PushMessageService
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate

class PushTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(NotificationManager::class.java)

    /**
     * Every push wraps the given extra fields in a notification-type body whose text is 内容.
     */
    private fun body(extra: String) = """{"display_type":"notification","body":{"text":"内容"},"extra":{$extra}}"""

    /** Starts the push body into the service as the SDK does; the notification it posts, if any. */
    private fun push(extra: String): Notification? {
        // Cancelling first lets singleOrNull return the one notification this push posts, or null
        // when it posts none.
        manager.cancelAll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)) // ids and request codes come from the clock
        // The body travels as the "body" extra, and onStartCommand runs with start id 1.
        Robolectric.buildService(PushMessageService::class.java, Intent().putExtra("body", body(extra))).create().startCommand(0, 1)
        return shadowOf(manager).allNotifications.singleOrNull()
    }

    /** Taps the notification (its broadcast reaches PushMessageClickReceiver); the screen it opens. */
    private fun tap(n: Notification): Intent? {
        n.contentIntent.send()
        waitFor { true }
        // The started activity is read from the application, since the tap comes from outside any
        // screen.
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Applies the notification's RemoteViews into a fresh FrameLayout, so each call inflates new
     * views to read.
     */
    private fun <T : View> view(n: Notification, id: Int) = n.contentView.apply(app, FrameLayout(app)).findViewById<T>(id)

    /**
     * For DetailActivity this gives "kind id projectId" from its extras, with 0 for a missing int;
     * for any other screen it gives the short class name, such as .ui.SplashActivity; with no
     * intent it gives null.
     */
    private fun where(i: Intent?) = i?.run {
        if (component!!.className == DetailActivity::class.java.name) "${getStringExtra("kind")} ${getIntExtra("id", 0)} ${getIntExtra("projectId", 0)}"
        else component!!.shortClassName
    }

    private fun loginWithMessage() {
        // Message 7, titled 二层进度消息, is what several of the later pushes open.
        server.load("{${baseData()}, \"messages\":[{\"msgid\":7,\"projectid\":1,\"userid\":1,\"title\":\"二层进度消息\"}]}")
        login("13800000001", 1)
    }

    @Test
    fun pushBodiesGiveNotificationsWhoseTapsOpenTheirScreens() {
        loginWithMessage()
        // Type 1, reftype 1 with task fields titles the notification "#" plus the task id and
        // name.
        val task = push(""""key_type":"1","key_reftype":"1","key_messageid":"7","key_taskid":"1","key_taskname":"主体"""")!!
        assertEquals("#1 主体", view<TextView>(task, R.id.title).text.toString())
        // The tap opens DetailActivity, which loads message 7 and shows its title.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, tap(task)).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.title)?.text.toString() == "二层进度消息" }

        // Type 0 shows the body text and carries no content intent, so it cannot be tapped.
        val plain = push(""""key_type":"0"""")!!
        assertEquals("内容", view<TextView>(plain, R.id.desc).text.toString())
        assertNull(plain.contentIntent)
        // Reftype 3 opens message 8 with no project id.
        assertEquals("message 8 0", where(tap(push(""""key_type":"1","key_reftype":"3","key_messageid":"8"""")!!)))
        // Reftype 5 yields "5 3 1": the reftype as kind, key_refid as id and key_projectid as
        // project.
        assertEquals("5 3 1", where(tap(push(""""key_type":"1","key_reftype":"5","key_messageid":"9","key_refid":"3","key_projectid":"1"""")!!)))
        assertEquals("message 7 0", where(tap(push(""""key_type":"4","key_reftype":"2","key_messageid":"7"""")!!)))
        // Type 4 with reftype 1, type 1 without a message id, and the unknown type 9 each post no
        // notification.
        for (dropped in listOf(""""key_type":"4","key_reftype":"1","key_messageid":"7"""", """"key_type":"1","key_reftype":"1"""", """"key_type":"9""""))
            assertNull(push(dropped))
    }

    @Test
    fun progressPushShowsThePlanAndTheProgress() {
        loginWithMessage()
        // Type 2 carries a JSON detail string with task 1's start and end dates and 40 percent
        // finished.
        fun progress(start: LocalDate, end: LocalDate) = push(""""key_type":"2","key_msgeventreftype":"2","key_messageid":"7",""" +
            """"key_detail":"{\"taskid\":1,\"startdate\":\"$start\",\"enddate\":\"$end\",\"finishpercent\":40}"""")!!
        val today = LocalDate.now()
        // 10th day of 20 on a 320px screen: plan track 320-132, progress track 320-109
        val half = progress(today.minusDays(9), today.plusDays(10))
        assertEquals(R.layout.layout_notification, half.contentView.layoutId)
        // 94 is half of the 188 px plan track (day 10 of 20), and 84 is 40 percent of the 211 px
        // progress track, truncated from 84.4.
        assertEquals(94, view<View>(half, R.id.plan_percent_view).paddingLeft)
        assertEquals(84, view<View>(half, R.id.real_percent_view).paddingLeft)
        val end = { n: Notification -> shadowOf(view<ImageView>(n, R.id.progress_end).drawable).createdFromResId }
        // While within the plan, the end cap is ic_notification_progress_end.
        assertEquals(R.drawable.ic_notification_progress_end, end(half))
        // past its plan: capped at the end of the track, with the other end cap
        val late = progress(today.minusDays(20), today.minusDays(1))
        // Measured exactly 320 px wide (1 shl 30 is MeasureSpec.EXACTLY) and laid out, so that
        // widths can be read.
        val root = view<View>(late, R.id.plan_percent_view).rootView.apply { measure(320 or (1 shl 30), 0); layout(0, 0, 320, measuredHeight) }
        val plan = root.findViewById<View>(R.id.plan_percent_view)
        assertEquals(listOf(188, 8), listOf(plan.paddingLeft, plan.width - plan.paddingLeft)) // the marker at the track's end
        assertEquals(211, root.findViewById<View>(R.id.real_percent_view).width) // the track the progress is measured on
        assertEquals(R.drawable.ic_notification_progress_end_2, end(late))
        // A late progress push still opens message 7.
        assertEquals("message 7 0", where(tap(late)))
    }

    @Test
    fun landingPageRoutesEachTypeAndAlwaysFinishes() {
        loginWithMessage()
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy() // the app was open, now closed
        fun land(extra: String): String? {
            // Only created, and the page is expected to have routed and finished within onCreate.
            val page = Robolectric.buildActivity(BaseMfrMessageActivity::class.java, Intent().putExtra("body", body(extra))).create().get()
            assertTrue(page.isFinishing)
            // Null when the page started nothing.
            return where(shadowOf(app).nextStartedActivity)
        }
        assertEquals("message 7 0", land(""""key_type":"1","key_reftype":"1","key_messageid":"7""""))
        assertEquals("message 8 0", land(""""key_type":"1","key_reftype":"3","key_messageid":"8""""))
        assertEquals("5 3 1", land(""""key_type":"1","key_reftype":"5","key_messageid":"9","key_refid":"3","key_projectid":"1""""))
        // Type 2 opens its message without any reftype.
        assertEquals("message 7 0", land(""""key_type":"2","key_messageid":"7""""))
        assertEquals("message 7 0", land(""""key_type":"4","key_reftype":"2","key_messageid":"7""""))
        // While the app is closed, a case that opens no detail falls back to the splash screen.
        assertEquals(".ui.SplashActivity", land(""""key_type":"4","key_reftype":"1","key_messageid":"7""""))
        assertEquals(".ui.SplashActivity", land(""""key_type":"1","key_reftype":"1""""))
        assertEquals(".ui.SplashActivity", land(""""key_type":"0""""))
        // Type 1 with reftype 2, and type 9, start nothing at all.
        assertNull(land(""""key_type":"1","key_reftype":"2","key_messageid":"7""""))
        assertNull(land(""""key_type":"9""""))
        Robolectric.buildActivity(MainActivity::class.java).setup() // running: no splash
        // The same type 0 body that opened the splash above now starts nothing.
        assertNull(land(""""key_type":"0""""))
    }

    @Test
    fun aliasAddedOnMainStartRemovedOnLogout() {
        loginWithMessage()
        // Reads the alias stored under USER_ID in the umeng_push_agent preferences, or null when
        // there is none.
        val alias = { app.getSharedPreferences("umeng_push_agent", 0).getString("alias_USER_ID", null) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Starting the main screen stores user 1's id as the alias.
        assertEquals("1", alias())
        EventBus.getDefault().post(AccountEvent(2))
        // Posting AccountEvent(2) on the default bus clears it.
        assertNull(alias())
    }
}
