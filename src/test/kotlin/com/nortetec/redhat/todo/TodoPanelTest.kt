package com.nortetec.redhat.todo

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.nortetec.redhat.AppTest
import com.nortetec.redhat.R
import com.nortetec.redhat.data.Task
import com.nortetec.redhat.ui.DetailActivity
import com.nortetec.redhat.ui.MainActivity
import com.nortetec.redhat.util.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The to-do panel of the main screen: cards of every type, their buttons and the screens they open. */
class TodoPanelTest : AppTest() {
    /**
     * Holds every main and detail controller built here, so that destroy can pause, stop and
     * destroy each one after the test.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    /**
     * Reassigned by show, so pager always reads the latest main screen.
     */
    private lateinit var main: MainActivity
    private val pager get() = main.findViewById<ViewPager>(R.id.todo_list)

    @After
    fun destroy() = controllers.forEach { it.pause().stop().destroy() }

    /**
     * Builds a to-do of user 1 whose handledate hour is id mod 24 (id 3 gives 03:00, id 25 gives
     * 01:00); data is inserted raw, so "null", lists and objects all fit.
     */
    private fun todo(id: Int, type: Int, refid: Int = 0, refid2: Int = 0, state: Int = 0, data: String = "null", pid: Int = 1,
                     company: Int = 0) = """{"todolistid":$id,"projectid":$pid,"userid":1,"type":$type,"title":"T$id",
        "createdate":"2026-12-16T08:00:00","refid":$refid,"refid2":$refid2,"state":$state,"iscompanyproject":$company,
        "handledate":"2026-12-16T${"%02d".format(id % 24)}:00:00","refdata":$data}"""

    /**
     * An item object with id 5, used as refdata by most types.
     */
    private fun item(title: String) = """{"id":5,"title":"$title","content":"木工2人","nickname":"李四","createdate":"2026-12-16T08:00:00"}"""

    /** Logs in as user 1 and opens the main screen over these to-dos; waits until the panel has them. */
    private fun open(vararg todos: String) {
        // Adds the company flag to 滨江项目 by inserting it after the name; task 1 is user 1's open
        // task, and task 2 belongs to user 2 with state 2.
        server.load("""{${baseData().replace("\"滨江项目\"", "\"滨江项目\",\"iscompanyproject\":1")},
            "tasks":[{"taskid":1,"projectid":1,"title":"钢筋绑扎","state":0,"respuserid":1},
                     {"taskid":2,"projectid":1,"title":"基坑验收","state":2,"respuserid":2}],
            "messages":[{"msgid":1,"projectid":1,"userid":1,"title":"审核申请","content":"请审核"},
                        {"msgid":2,"projectid":1,"userid":1,"title":"验收申请","content":"请验收"}],
            "clouds":[{"clouddiskid":1,"projectid":1,"nickname":"李四","content":"钢筋照片"}],
            "items":[{"kind":"file","id":1,"projectid":1,"title":"施工方案.pdf"},{"kind":"dynamic","id":2,"projectid":1,"title":"本周进度"}],
            "todos":[${todos.joinToString()}]}""")
        show(1)
    }

    private fun show(project: Int) {
        login("13800000001", project)
        main = Robolectric.buildActivity(MainActivity::class.java).also { controllers += it }.setup().get()
        // The panel counts as loaded once the pager is visible and has at least one page.
        waitFor { pager.visibility == View.VISIBLE && pager.adapter!!.count > 0 }
    }

    /** Texts of the visible text views in v. */
    private fun texts(v: View): List<String> = when {
        // Any view that is not VISIBLE drops its whole subtree, and children are read depth-first
        // in layout order.
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The pager's page of the to-do with this title (the pager builds it when it comes near). */
    private fun card(title: String): View {
        // Makes each page current in turn, without animation, so the pager builds it, and returns
        // at the first child showing the title.
        for (i in 0 until pager.adapter!!.count) {
            pager.setCurrentItem(i, false)
            waitFor { true }
            (0 until pager.childCount).map { pager.getChildAt(it) }.find { it.text(R.id.title) == title }?.let { return it }
        }
        throw AssertionError("no card $title")
    }

    /**
     * The current card is the child whose index label is currentItem plus one, padded to two
     * digits; first fails if none matches.
     */
    private fun shown() = (0 until pager.childCount).map { pager.getChildAt(it) }
        .first { it.text(R.id.index) == "%02d".format(pager.currentItem + 1) }.text(R.id.title)

    private fun click(card: View, id: Int) = card.findViewById<View>(id).performClick()

    /** The screen the main screen started last, once it shows what it loaded. */
    private fun detail(): DetailActivity {
        // Reading nextStartedActivity consumes it, so each call takes one start.
        val intent = shadowOf(main).nextStartedActivity
        val d = Robolectric.buildActivity(DetailActivity::class.java, intent).also { controllers += it }.setup().get()
        // Ready once the detail container has its first child.
        waitFor { d.findViewById<ViewGroup>(R.id.detail_container).childCount > 0 }
        return d
    }

    @Test
    fun panelOpensByItselfAndDoneTabListsFinished() {
        // One open to-do (state 0) and two handled ones (state 2), which the done pager lists.
        open(todo(1, 3, 1), todo(2, 1, 1, state = 2), todo(3, 3, 2, state = 2))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.todo_view).visibility)
        // The to-do tab counts only the open to-do.
        assertEquals("1", main.findViewById<TextView>(R.id.todo_tab_count).text)
        val done = main.findViewById<ViewPager>(R.id.done_list)
        waitFor { done.adapter!!.count == 2 }
        main.findViewById<View>(R.id.done_tab).performClick()
        waitFor { done.childCount > 0 }
        assertEquals(View.GONE, pager.visibility)
        assertEquals(View.VISIBLE, done.visibility)
        assertEquals("2", main.findViewById<TextView>(R.id.done_tab_count).text)
        val first = (0 until done.childCount).map { done.getChildAt(it) }.first { it.text(R.id.index) == "01" }
        // T3, handled at 03:00, comes before T2, handled at 02:00.
        assertEquals("T3", first.text(R.id.title))
        first.performClick()
        // Clicking the first done card moves the done pager to item 1.
        assertEquals(1, done.currentItem)
    }

    /** Every type of the matrix builds its card, body and buttons; flag colour groups; index padding. */
    @Test
    fun everyTypeShowsItsCard() {
        // Each to-do's id is its position plus one, so position 9 is T10.
        val types = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 201, 202, 203, 204, 205) + (301..311) + (401..404) +
                listOf(501, 502, 601, 602, 701, 702) + (801..806) + listOf(901, 902, 903)
        open(*types.mapIndexed { i, t ->
            todo(i + 1, t, 1, data = when (t) {
                // Type 2 gets a content object, type 8 a list, and every other type the item
                // object.
                2 -> """{"content":"通知"}"""; 8 -> "[2]"; else -> item("零星用工")
            })
        }.toTypedArray())
        val flags = listOf(R.drawable.ic_todo_flag_red, R.drawable.ic_todo_flag_green, R.drawable.ic_todo_flag, R.drawable.ic_todo_flag_blue)
        types.forEachIndexed { i, t ->
            val page = pager.adapter!!.instantiateItem(FrameLayout(main), i) as View
            val body = texts(page.findViewById(R.id.content_view))
            assertTrue("$t $body", body.any { it.isNotBlank() })
            val buttons = texts(page.findViewById(R.id.btn_view))
            assertTrue("$t $buttons", buttons.isNotEmpty() && buttons.all { it.isNotBlank() })
            // An index into flags: types 1 to 9 and 502 are red, 301 to 311 green, 401 to 404 the
            // plain flag, and all others blue.
            val flag = when (t) {
                in 1..9, 502 -> 1; in 301..311 -> 2; in 401..404 -> 3; else -> 0
            }
            assertEquals("$t", flags[flag], shadowOf((page.findViewById<ImageView>(R.id.flag)).drawable).createdFromResId)
            // Index labels pad to two digits: position 0 gives 01, 8 gives 09 and 9 gives 10.
            mapOf(0 to "01", 8 to "09", 9 to "10")[i]?.let { assertEquals(it, page.text(R.id.index)) }
        }
    }

    @Test
    fun projectLabelFollowsUserAndTodo() {
        // To-dos in project 1 and project 2, each with and without the company flag.
        open(todo(1, 3, 1), todo(2, 3, 1, company = 1), todo(3, 3, 1, pid = 2), todo(4, 3, 1, pid = 2, company = 1))
        // Null when the project label is hidden.
        fun label(t: String) = card(t).findViewById<TextView>(R.id.project_info).run { if (isShown) text.toString() else null }
        // In project 1, a plain own-project to-do shows no label and a company one shows 公司.
        assertEquals(listOf(null, "公司"), listOf(label("T1"), label("T2")))
        show(2)
        // Logged in to project 2, the plain project 2 to-do shows 滨江项目 and the company one shows
        // none.
        assertEquals(listOf("滨江项目", null), listOf(label("T3"), label("T4")))
    }

    @Test
    fun putAsideKeepsTheTodoForLaterAndShowsTheNext() {
        open(todo(1, 301), todo(2, 501, data = item("采购")))
        // btn_reject on a type 301 card sets the to-do's state to 1 and removes its page.
        click(card("T1"), R.id.btn_reject)
        waitFor { server.todoState(1) == 1 && pager.adapter!!.count == 1 }
        assertEquals(listOf("T2", "1"), listOf(shown(), main.findViewById<TextView>(R.id.todo_tab_count).text))
        click(card("T2"), R.id.btn_reject)
        // Once the last card has gone, no_data_view shows.
        waitFor { server.todoState(2) == 1 && main.findViewById<View>(R.id.no_data_view).isShown }
    }

    @Test
    fun auditPassAndRejectCheckTheTask() {
        open(todo(1, 203, 1), todo(2, 204, 2), todo(3, 3, 1))
        // Passing type 203 handles the to-do and sets task 1's check state to 1.
        click(card("T1"), R.id.btn_pass)
        waitFor { server.todoState(1) == 2 && pager.adapter!!.count == 2 }
        assertEquals(1, server.taskCheckState(1))
        assertEquals("T2", shown())
        // Rejecting type 204 sets task 2's check state to -1.
        click(card("T2"), R.id.btn_reject)
        waitFor { server.todoState(2) == 2 && main.findViewById<TextView>(R.id.done_tab_count).text == "2" }
        assertEquals(-1, server.taskCheckState(2))
    }

    @Test
    fun acceptAndRejectAskFirst() {
        open(todo(1, 205, 2), todo(2, 205, 1), todo(3, 3, 1))
        for ((t, id) in listOf("T1" to R.id.btn_pass, "T2" to R.id.btn_reject)) {
            click(card(t), id)
            // Both buttons ask through a dialog, and its positive button carries out the action.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
            waitFor { server.todoState(t.drop(1).toInt()) == 2 }
        }
        // Accepting task 2 sets its state to 3, and rejecting task 1 sets it to 1.
        assertEquals(listOf(3, 1), listOf(server.taskState(2), server.taskState(1)))
    }

    /** Start (402) and finish (401) set the state; a start already made by someone else still handles the to-do. */
    @Test
    fun startAndFinishSetTheTaskState() {
        open(todo(1, 402, 1), todo(2, 402, 1), todo(3, 401, 1))
        for (id in 1..3) {
            // To-dos 1 and 2 both start task 1, so the second start meets a task that is already
            // started.
            click(card("T$id"), R.id.btn_pass)
            waitFor { server.todoState(id) == 2 }
        }
        // After the two starts and the finish, task 1's state is 2.
        assertEquals(2, server.taskState(1))
        var handled = false
        // For these arguments, the failure handler toasts the message and does not run the lambda.
        Utils.handleUpdateFailed(main, "网络错误", 3, Task().apply { taskid = 1 }) { handled = true }
        waitFor { ShadowToast.getTextOfLatestToast() == "网络错误" }
        assertFalse(handled)
    }

    /** Type 8's refdata is a list: its detail button must not run into the map cast (MainActivity:285). */
    @Test
    fun detailButtonsOpenTheItemAndHandleTheTodo() {
        open(todo(1, 1, 1), todo(2, 3, 1), todo(3, 8, data = "[2]"), todo(4, 5, data = item("零星用工")), todo(5, 3, 2))
        // To-dos 1 and 2 must show the paired text on their detail screen, while 3 and 4 are
        // checked only for being handled.
        for ((id, text) in listOf(1 to "钢筋照片", 2 to "#1 钢筋绑扎", 3 to null, 4 to null)) {
            click(card("T$id"), R.id.to_detail)
            if (text != null) assertTrue(text, texts(detail().window.decorView).contains(text))
            waitFor { server.todoState(id) == 2 }
        }
        // Four handled to-dos leave only T5.
        waitFor { pager.adapter!!.count == 1 }
        assertEquals("T5", shown())
    }

    /** The buttons and card bodies that open a screen: each shows its item; a task opened from a to-do takes comments and finishes it. */
    @Test
    fun openersShowTheirItem() {
        open(todo(1, 401, 1, 1), todo(2, 403, 1), todo(3, 404, 2), todo(4, 305, 1, 2), todo(5, 203, 1), todo(6, 205, 2))
        lateinit var d: DetailActivity
        // Each opener starts a DetailActivity, and d is left holding the last one, opened from T6.
        for ((t, id, text) in listOf(Triple("T1", R.id.btn_reject, "施工方案.pdf"), Triple("T2", R.id.to_detail, "#1 钢筋绑扎"),
                Triple("T3", R.id.to_detail, "#2 基坑验收"), Triple("T4", R.id.to_finish, "本周进度"),
                Triple("T5", R.id.content_view, "审核申请"), Triple("T6", R.id.content_view, "#2 基坑验收"))) {
            // When the opener is a ViewGroup, its first child is clicked.
            card(t).findViewById<View>(id).let { if (it is ViewGroup) it.getChildAt(0) else it }.performClick()
            d = detail()
            assertTrue(t, texts(d.window.decorView).contains(text))
        }
        // The comment sent from T6's detail is recorded on task 2, T6's refid.
        d.findViewById<EditText>(R.id.comment_input).setText("已到场")
        d.findViewById<View>(R.id.comment_send).performClick()
        waitFor { server.taskComment(2) == "已到场" }
        // finish_todo handles to-do 6, which leaves five cards.
        d.findViewById<View>(R.id.finish_todo).performClick()
        waitFor { server.todoState(6) == 2 && pager.adapter!!.count == 5 }
    }
}
