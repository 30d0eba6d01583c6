/*
 * Loads tasks by id from BackendServer through ApiManager.getTaskDetail. It hands them, plus one
 * empty Task, to a CurrentTaskAdapter inside a RecyclerView on a plain Activity. The tests then
 * check the bound row holders and the screens their clicks open. Measuring at a fixed 1000x20000
 * keeps every row laid out, so findViewHolderForAdapterPosition finds each one, and every
 * notifyDataSetChanged must be followed by relayout. opened returns the id extra of the
 * DetailActivity launch.
 */
package com.nortetec.redhat.parts

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortetec.redhat.AppTest
import com.nortetec.redhat.R
import com.nortetec.redhat.data.Task
import com.nortetec.redhat.network.ApiManager
import com.nortetec.redhat.network.SingleDataCallback
import com.nortetec.redhat.ui.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import taskadapter.CurrentTaskAdapter
import taskadapter.CurrentTaskViewHolder
import taskadapter.LoadCompletedViewHolder
import taskadapter.TaskStateViewHolder

/** CurrentTaskAdapter in a RecyclerView over tasks loaded from the stand-in, as a list screen would use it. */
class CurrentTaskAdapterTest : AppTest() {
    private lateinit var activity: Activity
    private lateinit var list: RecyclerView
    private lateinit var adapter: CurrentTaskAdapter

    @Before
    fun data() {
        // Task 10 is the parent of tasks 11, 20 and 21. The tasks with a visapreparationtype are
        // bound as state rows.
        server.load("""{${baseData()}, "tasks":[
            {"taskid":10,"projectid":1,"title":"主体结构","startdate":"2026-01-05","enddate":"2026-01-09","creatorid":2,"respuserid":1},
            {"taskid":11,"projectid":1,"title":"屋面","state":1,"parentid":10,"iscompanyproject":1,"respuserid":2},
            {"taskid":12,"projectid":1,"title":"外墙","state":3},
            {"taskid":13,"projectid":1,"title":"暂停","state":5},
            {"taskid":20,"projectid":1,"visapreparationtype":1,"parentid":10,"startdate":"2026-01-05","enddate":"2026-01-09"},
            {"taskid":21,"projectid":1,"visapreparationtype":2,"parentid":10,"state":3,"lastcommentcontent":"已到场"},
            {"taskid":22,"projectid":1,"visapreparationtype":3}]}""")
        login("13800000001")
    }

    private fun show(vararg ids: Int) {
        val tasks = ids.map { id ->
            var task: Task? = null
            ApiManager.getInstance().getTaskDetail(id, object : SingleDataCallback<Task>() {
                override fun onSuccess(data: Task?) { task = data }
            })
            waitFor { task != null }
            task!!
        }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The trailing empty Task becomes the last row, which is bound as the load-completed
        // footer.
        adapter = CurrentTaskAdapter(activity, (tasks + Task()).toMutableList())
        list = RecyclerView(activity).also { it.layoutManager = LinearLayoutManager(activity); it.adapter = adapter }
        activity.setContentView(list)
        relayout()
    }

    private fun relayout() {
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> row(i: Int) = list.findViewHolderForAdapterPosition(i) as T

    /**
     * The main looper is idled first, so any work queued by the click has run before the intent is
     * read.
     */
    private fun opened(): Int = shadowOf(Looper.getMainLooper()).idle().let { shadowOf(activity).nextStartedActivity }.let {
        assertEquals(DetailActivity::class.java.name, it.component!!.className)
        it.getIntExtra("id", 0)
    }

    @Test
    fun rowsShowEachKindOfTask() {
        // Six tasks plus the footer make seven rows: rows 0 to 3 are task rows, rows 4 and 5 are
        // state rows, and row 6 is the footer.
        show(10, 11, 12, 13, 20, 22)
        row<CurrentTaskViewHolder>(0).run {
            // A top-level task hides its title and instead shows the alternate title with its id.
            assertEquals(listOf(false, true, false, true, true, false),
                listOf(titleView, altTitleView, companyLabel, menuView, stateSubscriptView, completeView).map { it.isShown })
            assertEquals("#10 主体结构|创建人：李四 ｜ 责任人：张工|01/05 - 01/09", "${altTitleView.text}|${ownerView.text}|${dateView.text}")
        }
        row<CurrentTaskViewHolder>(1).run {
            assertEquals(listOf(true, false, true, true), listOf(titleView, altTitleView, stateSubscriptView, completeView).map { it.isShown })
            // A child task shows its parent's number and title above its own.
            assertEquals("#10 主体结构|#11 屋面|责任人：李四|公司", "${parentTaskTitle.text}|${titleView.text}|${ownerView.text}|${companyLabel.text}")
        }
        // In rows 2 and 3 (states 3 and 5), only the state-3 task shows the complete view, and
        // neither shows a state subscript.
        assertEquals(listOf(false, true, false, false), (2..3).flatMap { row<CurrentTaskViewHolder>(it).run { listOf(stateSubscriptView, completeView) } }.map { it.isShown })
        val visa = row<TaskStateViewHolder>(4)
        // 01/05 to 01/09 counts as 5 days, both ends included.
        assertEquals("关于主体结构的依据收集|01/05 - 01/09|5天", "${visa.relationView.text}|${visa.dateRangeView.text}|${visa.daysView.text}")
        // Task 21 is the only other state task under parent 10, so one sibling row is shown.
        assertEquals(1, visa.brotherContainer.childCount)
        val sibling = visa.brotherContainer.getChildAt(0)
        assertEquals("现场反馈|动态：已到场", "${sibling.findViewById<TextView>(R.id.name).text}|${sibling.findViewById<TextView>(R.id.comment).text}")
        assertEquals("已全部加载", (row<LoadCompletedViewHolder>(6).itemView as TextView).text)
        // A recycled visa holder bound to a task without siblings shows none.
        adapter.bindViewHolder(visa, 5)
        assertEquals(0, visa.brotherContainer.childCount)

        adapter.user = null
        adapter.setShowStateSubscript(true)
        adapter.notifyDataSetChanged()
        relayout()
        assertEquals("城南项目", row<CurrentTaskViewHolder>(0).companyLabel.text)
        assertEquals(GONE, row<CurrentTaskViewHolder>(1).companyLabel.visibility)
        // States 0, 1, 3 and 5 of tasks 10 to 13 give these four labels in order.
        assertEquals(listOf("未开始", "进行中", "已验收", "未知"), (0..3).map { row<CurrentTaskViewHolder>(it).stateSubscriptView.text.toString() })
        adapter.setCurrentTask(true)
        adapter.notifyDataSetChanged()
        relayout()
        // setCurrentTask(true) hides the company label again, even with no user set.
        assertEquals(GONE, row<CurrentTaskViewHolder>(0).companyLabel.visibility)
    }

    @Test
    fun clicksOpenTheTaskScreens() {
        show(11, 20)
        val task = row<CurrentTaskViewHolder>(0)
        // Clicking a task row first shows a dialog titled with the task's number and title. Its
        // positive button then opens DetailActivity for that task.
        task.itemView.performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("#11 屋面", shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(11, opened())
        // The parent title opens the same kind of dialog for the parent task.
        task.parentTaskTitle.performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != dialog }
        assertEquals("#10 主体结构", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // infoView opens the detail screen directly, without a dialog.
        task.infoView.performClick()
        assertEquals(11, opened())
        val visa = row<TaskStateViewHolder>(1)
        visa.itemView.performClick()
        assertEquals(20, opened())
        // A sibling's name opens that sibling's detail, here task 21.
        visa.brotherContainer.getChildAt(0).findViewById<View>(R.id.name_view).performClick()
        assertEquals(21, opened())
    }
}
