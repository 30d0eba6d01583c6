/*
 * Drives the organisation switch screen, reached once through MainActivity's self tab and once
 * opened directly. The first test picks the other organisation and tries to switch twice: first
 * while the server reports the membership as deleted, then while it is active. After the second
 * switch it checks that the restarted main screen lists only the new organisation's to-dos. The
 * second test covers a user with nothing to switch to, and then membership data in which that
 * user's only membership is marked deleted. server.load is called between steps, so each click
 * meets the membership data loaded just before it.
 */
package com.nortetec.redhat.project

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nortetec.redhat.AppTest
import com.nortetec.redhat.R
import com.nortetec.redhat.helper.PreferencesHelper
import com.nortetec.redhat.ui.ChangeProjectActivity
import com.nortetec.redhat.ui.MainActivity
import com.nortetec.redhat.ui.fragment.SelfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ChangeProjectTest : AppTest() {
    /**
     * True when this view is shown and is either a TextView with exactly this text or a ViewGroup
     * with such a descendant; isShown is false under a hidden ancestor, so hidden text never
     * matches.
     */
    private fun View.shows(text: String): Boolean = isShown && (this is TextView && this.text.toString() == text ||
        this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) })

    /**
     * A type 2 to-do of user 1 in project pid, titled 待办 plus pid, so each project's to-do is told
     * apart by title.
     */
    private fun todo(id: Int, pid: Int) =
        """{"todolistid":$id,"projectid":$pid,"userid":1,"type":2,"title":"待办$pid","state":0,"refdata":{"content":"x"}}"""

    /**
     * One membership of user 1 in project 2, where isdelete 1 marks it removed and 0 keeps it.
     */
    private fun member(isdelete: Int) = """{"members":[{"userid":1,"projectid":2,"role":1,"isdelete":$isdelete}]}"""

    @Test
    fun selfTabSwitchesToTheOtherOrganisationAndItsTodos() {
        server.load("{${baseData()}, \"todos\":[${todo(1, 1)},${todo(2, 2)}]}")
        // Logged in to project 1, which leaves the other baseData project as the only switch
        // target.
        login("13800000001", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_bar_self).performClick()
        var entry: View? = null
        // The SelfFragment appears only after the tab click, so the lookup is repeated inside
        // waitFor until its change_project entry is shown.
        waitFor { entry = main.supportFragmentManager.fragments.find { it is SelfFragment }?.view?.findViewById(R.id.change_project); entry?.isShown == true }
        entry!!.performClick()
        // The switch screen is built from the intent MainActivity started, so it receives the
        // extras a real start would.
        val screen = Robolectric.buildActivity(ChangeProjectActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val switch = screen.findViewById<View>(R.id.switch_button)
        waitFor { list.childCount > 0 }
        assertEquals("当前组织：城南项目", screen.findViewById<TextView>(R.id.current_project_text).text.toString())
        // The current organisation 城南项目 is not offered, which leaves one row for 滨江项目.
        assertEquals(1, list.childCount)
        assertTrue(list.getChildAt(0).shows("滨江项目"))

        // With no row picked, the switch button only toasts.
        switch.performClick()
        assertEquals("请选择要切换的组织", ShadowToast.getTextOfLatestToast())
        list.getChildAt(0).performClick()
        // Picking a row swaps its check image to ic_login_agree_yes.
        waitFor { shadowOf(list.getChildAt(0).findViewById<ImageView>(R.id.project_check).drawable).createdFromResId == R.drawable.ic_login_agree_yes }
        // removed from it meanwhile: the server's message, and the organisation stays
        server.load(member(1))
        switch.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "您不是该组织成员" }
        // The stored project id is still 1 after the refusal.
        assertEquals(1, PreferencesHelper.instance.projectId)

        server.load(member(0))
        switch.performClick()
        var next: Intent? = null
        // The intent is captured inside the wait because each read of nextStartedActivity removes
        // it from the queue.
        waitFor { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
        // A successful switch finishes this screen and starts the main screen again.
        assertTrue(screen.isFinishing)
        val main2 = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitFor { main2.window.decorView.shows("待办2") }
        // Only project 2's to-do appears after the switch.
        assertFalse(main2.window.decorView.shows("待办1"))
    }

    @Test
    fun nothingToSwitchTo() {
        server.load("{${baseData()}}")
        login("13800000002", 1) // only in 城南项目
        val screen = Robolectric.buildActivity(ChangeProjectActivity::class.java).setup().get()
        waitFor { ShadowToast.getTextOfLatestToast() == "暂无可切换组织" }
        assertEquals("当前组织：城南项目", screen.findViewById<TextView>(R.id.current_project_text).text.toString())
        // With no target, the switch button is hidden and the screen stays open.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.switch_button).visibility)
        assertFalse(screen.isFinishing)

        // in no organisation at all: the screen closes
        server.load("""{"members":[{"userid":2,"projectid":1,"isdelete":1}]}""")
        val empty = Robolectric.buildActivity(ChangeProjectActivity::class.java).setup().get()
        // The screen finishes after its data loads, so the test waits for it rather than asserting
        // at once.
        waitFor { empty.isFinishing }
    }
}
