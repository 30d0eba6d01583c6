package com.nortetec.redhat.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.TodoTypeOneBinding
import com.nortetec.redhat.R
import com.nortetec.redhat.base.eventbus.SystemEvent
import com.nortetec.redhat.base.ui.BaseActivity
import com.nortetec.redhat.data.Cloud
import com.nortetec.redhat.data.Message
import com.nortetec.redhat.data.RefItem
import com.nortetec.redhat.data.Task
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.network.ApiManager
import com.nortetec.redhat.network.SingleDataCallback
import com.nortetec.redhat.util.Utils
import org.greenrobot.eventbus.EventBus
import rx.Subscription

/**
 * Shows one item loaded from the backend by the ids it was opened with: a task, a message, a cloud
 * file, or a referenced item (file centre, project dynamic, a push's reference type). Opened from a
 * to-do, it can finish that to-do, and a task can be commented on; the main screen does both.
 */
class DetailActivity : BaseActivity() {

    private lateinit var container: LinearLayout
    private var request: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        container = findViewById(R.id.detail_container)
        val kind = intent.getStringExtra(EXTRA_KIND) ?: KIND_TASK
        val id = intent.getIntExtra(EXTRA_ID, 0)
        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        val todoListId = intent.getIntExtra(EXTRA_TODO_LIST_ID, 0)
        findViewById<TextView>(R.id.detail_title).text = when (kind) {
            KIND_TASK -> "任务详情"
            KIND_MESSAGE -> "消息详情"
            KIND_CLOUD -> "云盘文件"
            KIND_FILE -> "文件中心"
            KIND_DYNAMIC -> "项目动态"
            else -> "详情"
        }
        if (todoListId > 0) {
            findViewById<View>(R.id.finish_todo).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    EventBus.getDefault().post(SystemEvent(33, todoListId))
                    finish()
                }
            }
        }
        request = when (kind) {
            KIND_TASK -> ApiManager.getInstance().getTaskDetail(id, callback { showTask(it, todoListId > 0) })
            KIND_MESSAGE -> ApiManager.getInstance().getMessageDetail(id, callback { showMessage(it) })
            KIND_CLOUD -> ApiManager.getInstance().getCloudDetail(id, projectId, callback { showCloud(it) })
            else -> ApiManager.getInstance().getRefDetail(kind, id, projectId, callback { showItem(it) })
        }
    }

    private fun <T> callback(show: (T) -> Unit) = object : SingleDataCallback<T>() {
        override fun onStart() = showLoading()

        override fun onSuccess(data: T?) {
            hideLoading()
            if (data != null) show(data)
        }

        override fun onFailed(msg: String?) {
            hideLoading()
            showToast(msg)
        }
    }

    private fun add(layout: Int): View = layoutInflater.inflate(layout, container, false).also { container.addView(it) }

    private fun showTask(task: Task, commentable: Boolean) {
        Utils.bindTaskInfoView(add(R.layout.layout_todo_type_7), task, DatabaseHelper.instance.getUser())
        val line = add(R.layout.layout_todo_type_2)
        line.findViewById<TextView>(R.id.content).text = "动态：${Utils.formatComment(task.lastcommentcontent)}"
        if (commentable) {
            findViewById<View>(R.id.comment_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.comment_send).setOnClickListener {
                val input = findViewById<EditText>(R.id.comment_input)
                val remark = input.text.toString().trim()
                if (remark.isEmpty()) {
                    showToast("请输入评论内容")
                } else {
                    EventBus.getDefault().post(SystemEvent(45, task.apply { this.remark = remark }))
                    line.findViewById<TextView>(R.id.content).text = "动态：$remark"
                    input.setText("")
                }
            }
        }
    }

    private fun showMessage(message: Message) {
        Utils.bindMessageView(add(R.layout.layout_todo_type_203), message)
        // Opening a message reads it, so the unread count changes.
        EventBus.getDefault().post(SystemEvent(5))
    }

    private fun showCloud(cloud: Cloud) = Utils.bindCloudView(TodoTypeOneBinding.inflate(layoutInflater, container, true), cloud)

    private fun showItem(item: RefItem) = Utils.bindRefItemView(add(R.layout.layout_todo_type_5), item)

    override fun onDestroy() {
        unsubscribe(request)
        super.onDestroy()
    }

    companion object {
        const val KIND_TASK = "task"
        const val KIND_MESSAGE = "message"
        const val KIND_CLOUD = "cloud"
        const val KIND_FILE = "file"
        const val KIND_DYNAMIC = "dynamic"
        private const val EXTRA_KIND = "kind"
        private const val EXTRA_ID = "id"
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_TODO_LIST_ID = "todoListId"

        fun intent(context: Context, kind: String, id: Int, projectId: Int = 0, todoListId: Int = 0): Intent =
            Intent(context, DetailActivity::class.java)
                .putExtra(EXTRA_KIND, kind)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_PROJECT_ID, projectId)
                .putExtra(EXTRA_TODO_LIST_ID, todoListId)
    }
}
