/*
 * RecyclerView adapter that renders a task list in three row kinds, chosen per item by
 * getItemViewType. A task with taskid at most 0 becomes a load-completed footer, one with
 * visapreparationtype above 0 a visa-preparation row listing its sibling tasks, and any other an
 * ordinary task row. The currentTask and showStateSubscript flags and the user read from
 * DatabaseHelper steer only how ordinary rows are bound. The setters do not notify the adapter, so
 * a change shows up when rows are next bound. Clicks on rows and their parts are routed to Utils
 * to open details, dialogs, popups or progress pages.
 */
package taskadapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nortetec.redhat.R
import com.nortetec.redhat.data.Task
import com.nortetec.redhat.data.User
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.util.Utils
import com.nortetec.redhat.widget.RoundView
import utils.DateUtils

class CurrentTaskAdapter(val context: Context, val tasks: MutableList<Task>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, ordinary rows never show the company/project label.
     */
    private var currentTask: Boolean = false
    /**
     * Read once when the adapter is created; it drives the label rules and is passed to
     * updateTaskFlag and the task popup.
     */
    var user: User? = DatabaseHelper.instance.getUser()
    /**
     * When true, every ordinary row binds the state subscript instead of the state-icon-or-hide
     * rules.
     */
    private var showStateSubscript = false

    fun setCurrentTask(currentTask: Boolean) {
        this.currentTask = currentTask
    }

    fun setShowStateSubscript(showStateSubscript: Boolean) {
        this.showStateSubscript = showStateSubscript
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    /**
     * Order matters: the taskid check runs first, so a placeholder with taskid 0 and
     * visapreparationtype 2 is still the footer (type 2), not a visa row.
     */
    override fun getItemViewType(position: Int): Int {
        val task = tasks[position]
        return when{
            // 全部加载完成
            task.taskid<=0->{
                2
            }
            // 签证任务
            task.visapreparationtype>0 -> 1
            // 普通任务
            else -> 0
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // View type 2 has no branch, so the footer row is left as inflated.
        val task = tasks[position]
        when(getItemViewType(position)){
            1 ->{
                // The cast relies on onCreateViewHolder having built a TaskStateViewHolder for
                // view type 1.
                viewHolder as TaskStateViewHolder
                // Gives a range such as "03/01 - 03/15" from the start and end dates.
                viewHolder.dateRangeView.text = "${DateUtils.formatDate(task.startdate, "MM/dd")} - ${DateUtils.formatDate(task.enddate, "MM/dd")}"
                viewHolder.daysView.text = "${Utils.getTaskDays(task)}天"
                // Only values 1 to 4 set relationView; any other value leaves it as it was.
                when(task.visapreparationtype){
                    1 -> {
                        viewHolder.relationView.text = "关于${task.parenttask?.title}的依据收集"
                    }
                    2 -> {
                        viewHolder.relationView.text = "关于${task.parenttask?.title}的现场反馈"
                    }
                    3 -> {
                        viewHolder.relationView.text = "关于${task.parenttask?.title}的技术评估"
                    }
                    4 -> {
                        viewHolder.relationView.text = "关于${task.parenttask?.title}的索赔办理"
                    }
                }

                // Holders are recycled, so old sibling views must be cleared; otherwise each bind
                // would append another copy of the list.
                viewHolder.brotherContainer.removeAllViews()
                if (task.brothertasklist!=null){
                    task.brothertasklist!!.forEach {
                        // Inflated with a null parent, so the layout params of the item's root are
                        // not applied.
                        val view = LayoutInflater.from(context).inflate(R.layout.item_qianzheng_task_brother, null)
                        val nameView = view.findViewById<View>(R.id.name_view)
                        val roleView = view.findViewById<TextView>(R.id.name)
                        val stateView = view.findViewById<RoundView>(R.id.state)
                        val commentView = view.findViewById<TextView>(R.id.comment)

                        // Color.parseColor throws IllegalArgumentException if the returned string
                        // is not a valid color.
                        stateView.setColor(Color.parseColor(Utils.getStateColor(it.state)))
                        commentView.text = "动态：${Utils.formatComment(it.lastcommentcontent)}"
                        when(it.visapreparationtype){
                            1 -> {
                                roleView.text = "依据收集"
                            }
                            2 -> {
                                roleView.text = "现场反馈"
                            }
                            3 -> {
                                roleView.text = "技术评估"
                            }
                            4 -> {
                                roleView.text = "索赔办理"
                            }
                        }
                        // Inside these lambdas `it` is the sibling task from forEach, because the
                        // click parameter is named v, so both views open the sibling's progress
                        // page.
                        nameView.setOnClickListener {v-> openBrotherTask(this, it, v) }
                        commentView.setOnClickListener {v-> openBrotherComment(this, it, v) }
                        viewHolder.brotherContainer.addView(view)
                    }

                }

                // The whole visa row opens the progress page of the row's own task.
                viewHolder.itemView.setOnClickListener {v-> openTaskProgress(this, task, v) }
            }
            0 -> {
                viewHolder as CurrentTaskViewHolder

                //父任务
                if (task.parenttask == null){
                    // Without a parent task the alternate title takes the parent layout's place.
                    // Both title views get the same "#id title" text, and only the visibility
                    // decides which block is seen.
                    viewHolder.parentTaskLayout.visibility = View.GONE
                    viewHolder.altTitleView.visibility = View.VISIBLE
                }else{
                    viewHolder.parentTaskLayout.visibility = View.VISIBLE
                    viewHolder.altTitleView.visibility = View.GONE
                    // Example: a parent with taskid 12 and title "Site" shows "#12 Site".
                    viewHolder.parentTaskTitle.text = "#${task.parenttask!!.taskid} ${task.parenttask!!.title}"
                }

                //标题
                viewHolder.titleView.text = "#${task.taskid} ${task.title}"
                viewHolder.altTitleView.text = "#${task.taskid} ${task.title}"

                //标题下面的文字（创建人 ｜ 责任人）
                viewHolder.ownerView.text = StringBuilder().apply {
                    // With nickname "A" and resusername "B" this yields "创建人：A ｜ 责任人：B"; an empty
                    // or null nickname yields just "责任人：B".
                    if (task.nickname.isNullOrEmpty()) {
                        append("责任人：")
                    } else {
                        append("创建人：")
                        append(task.nickname)
                        append(" ｜ 责任人：")
                    }
                    append(task.resusername)
                }.toString()

                //日期
                viewHolder.dateView.text = DateUtils.formatDate(task.startdate, "MM/dd") +
                        " - " +
                        DateUtils.formatDate(task.enddate, "MM/dd")

                //公司或者项目标签
                if (currentTask) {
                    // In current-task mode the label is hidden regardless of user or task.
                    viewHolder.companyLabel.visibility = View.GONE
                } else {
                    // A known user whose iscompanyproject is 0 sees the "公司" label only on tasks
                    // with a non-zero iscompanyproject. With no user, or a user flag other than 0,
                    // the label shows the project name, but only for tasks with iscompanyproject 0
                    // and a non-empty projectname.
                    if (user!=null&&user?.iscompanyproject==0){
                        if (task.iscompanyproject==0){
                            viewHolder.companyLabel.visibility = View.GONE
                        }else{
                            viewHolder.companyLabel.visibility = View.VISIBLE
                            viewHolder.companyLabel.text = "公司"
                        }
                    }else{
                        if (task.iscompanyproject==0){
                            if (task.projectname.isNullOrEmpty()) {
                                viewHolder.companyLabel.visibility = View.GONE
                            }else{
                                viewHolder.companyLabel.visibility = View.VISIBLE
                                viewHolder.companyLabel.text = task.projectname
                            }
                        }else{
                            viewHolder.companyLabel.visibility = View.GONE
                        }
                    }
                }

                //任务状态
                when (task.state) {
                    // With showStateSubscript every state binds the subscript. Otherwise states 0
                    // and 1 get the state icon and the rest hide the view. completeView is visible
                    // only for states 1, 2 and 3.
                    0 -> {
                        if (showStateSubscript) {
                            Utils.bindSubscript(task, viewHolder.stateSubscriptView)
                        } else {
                            Utils.bindStateIcon(task, viewHolder.stateSubscriptView)
                        }
                        viewHolder.completeView.visibility = View.GONE
                    }
                    1 -> {
                        if (showStateSubscript) {
                            Utils.bindSubscript(task, viewHolder.stateSubscriptView)
                        } else {
                            Utils.bindStateIcon(task, viewHolder.stateSubscriptView)
                        }
                        viewHolder.completeView.visibility = View.VISIBLE
                    }
                    2, 3 -> {
                        if (showStateSubscript) {
                            Utils.bindSubscript(task, viewHolder.stateSubscriptView)
                        } else {
                            viewHolder.stateSubscriptView.visibility = View.GONE
                        }
                        viewHolder.completeView.visibility = View.VISIBLE
                    }
                    else -> {
                        if (showStateSubscript) {
                            Utils.bindSubscript(task, viewHolder.stateSubscriptView)
                        } else {
                            viewHolder.stateSubscriptView.visibility = View.GONE
                        }
                        viewHolder.completeView.visibility = View.GONE
                    }
                }


                Utils.updateTaskFlag(user, task, viewHolder.menuView, true)

                // Listeners are reassigned on every bind, so a recycled holder acts on its current
                // task rather than the one it showed before.
                viewHolder.menuView.setOnClickListener { v -> showTaskMenu(this, task, viewHolder, v) }
                viewHolder.infoView.setOnClickListener { v -> openTaskInfo(this, task, v) }
                viewHolder.itemView.setOnClickListener { v -> openTaskDialog(this, task, v) }
                // Set even when the parent layout is hidden; openParentTask itself skips tasks
                // without an ordinary parent.
                viewHolder.parentTaskTitle.setOnClickListener { v -> openParentTask(task,this, v) }
            }
        }
    }

    /**
     * Any view type other than 0 and 1 falls to the footer layout. Layouts are inflated with the
     * parent but not attached, since RecyclerView adds the views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when(viewType){
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_current_qianzheng_task_state, parent, false)
                viewHolder = TaskStateViewHolder(view)
            }
            0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_current_task_state, parent, false)
                viewHolder = CurrentTaskViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_list_all_data_load_completed, parent, false)
                viewHolder = LoadCompletedViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * The popup is anchored to the row's menu view and given the adapter's user.
     */
    private fun showTaskMenu(adapter: CurrentTaskAdapter, task: Task, viewHolder: CurrentTaskViewHolder, v: View) {
        Utils.showTaskPopup(adapter.context, task, viewHolder.menuView, adapter.user)
    }

    private fun openTaskInfo(adapter: CurrentTaskAdapter, task: Task, v: View) {
        Utils.openTaskDetail(adapter.context,task.taskid, projectId = task.projectid)
    }

    private fun openTaskDialog(adapter: CurrentTaskAdapter, task: Task, v: View) {
        Utils.openTaskDialog(adapter.context,task.taskid)
    }

    /**
     * A null parent makes the comparison null == 0, which is false, so nothing opens. Example: a
     * parent with visapreparationtype 0 and taskid 7 opens dialog 7, while taskid 0 opens nothing.
     */
    private fun openParentTask(task: Task,adapter: CurrentTaskAdapter, v: View) {
        // 只有普通父任务才可打开
        if (task.parenttask?.visapreparationtype == 0) {
            val parentId = task.parenttask?.taskid
            if (parentId!=null&&parentId>0){
                Utils.openTaskDialog(adapter.context,parentId)
            }
        }
    }

    /**
     * Called with the sibling task, so it opens the sibling's own progress page by its id,
     * visapreparationtype and projectid.
     */
    private fun openBrotherTask(adapter: CurrentTaskAdapter, task: Task, view: View) {
        Utils.openProgressPage(adapter.context, task.taskid, task.visapreparationtype,task.projectid)
    }

    private fun openBrotherComment(adapter: CurrentTaskAdapter, task: Task, view: View) {
        Utils.openProgressPage(adapter.context, task.taskid, task.visapreparationtype,task.projectid)
    }

    /**
     * Same call as for siblings, but with the row's own task.
     */
    private fun openTaskProgress(adapter: CurrentTaskAdapter, task: Task, v: View) {
        Utils.openProgressPage(adapter.context, task.taskid, task.visapreparationtype, task.projectid)
    }

}
