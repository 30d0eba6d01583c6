package com.nortetec.redhat.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.binding.TodoTypeOneBinding
import com.nortetec.redhat.R
import com.nortetec.redhat.data.Cloud
import com.nortetec.redhat.data.Message
import com.nortetec.redhat.data.RefItem
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.helper.PreferencesHelper
import com.nortetec.redhat.network.ApiManager
import com.nortetec.redhat.network.ListDataCallback
import com.nortetec.redhat.ui.ChangeProjectActivity
import com.nortetec.redhat.util.Utils
import rx.Subscription

/** A main-screen tab: a title, a line of info and a list loaded from the backend when shown. */
abstract class TabFragment(private val title: String) : Fragment() {

    protected lateinit var info: TextView
    protected lateinit var list: LinearLayout
    private var request: Subscription? = null
    protected val projectId get() = PreferencesHelper.instance.projectId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tab_title).text = title
        info = view.findViewById(R.id.tab_info)
        list = view.findViewById(R.id.tab_list)
        reload()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden && view != null) reload()
    }

    private fun reload() {
        request?.unsubscribe()
        request = load()
    }

    /** Starts loading the list, or returns null when the tab has none. */
    protected abstract fun load(): Subscription?

    protected fun <T> rows(empty: String, bind: (T) -> View) = object : ListDataCallback<T>() {
        override fun onSuccess(items: List<T>?) {
            list.removeAllViews()
            items.orEmpty().forEach { list.addView(bind(it)) }
            info.text = if (items.isNullOrEmpty()) empty else "共${items.size}条"
        }

        override fun onFailed(msg: String?) {
            info.text = msg
        }
    }

    protected fun row(layout: Int): View = layoutInflater.inflate(layout, list, false)

    override fun onDestroyView() {
        request?.unsubscribe()
        super.onDestroyView()
    }
}

class FirstLevelCloudFragment : TabFragment("AI云盘") {
    override fun load() = ApiManager.getInstance().getCloudList(projectId, rows<Cloud>("暂无云盘文件") { cloud ->
        TodoTypeOneBinding.inflate(layoutInflater, list, false).apply {
            Utils.bindCloudView(this, cloud)
            root.setOnClickListener { Utils.openCloudFile(requireContext(), cloud.clouddiskid, projectId = cloud.projectid) }
        }.root
    })

    companion object {
        fun newInstance() = FirstLevelCloudFragment()
    }
}

class FileCenterFragment : TabFragment("文件中心") {
    override fun load() = ApiManager.getInstance().getRefList("file", projectId, rows<RefItem>("暂无文件") { item ->
        row(R.layout.layout_todo_type_5).apply {
            Utils.bindRefItemView(this, item)
            setOnClickListener { Utils.openFileCenter(requireContext(), item.id) }
        }
    })

    companion object {
        fun newInstance() = FileCenterFragment()
    }
}

class MessageFragment : TabFragment("消息") {
    override fun load() = ApiManager.getInstance().getMessageList(projectId, rows<Message>("暂无消息") { message ->
        row(R.layout.layout_todo_type_203).apply {
            Utils.bindMessageView(this, message)
            if (message.isread == 0) findViewById<TextView>(R.id.title).append(" · 未读")
            setOnClickListener { Utils.toMessageDetail(requireContext(), message.msgid, 0, 0, 0) }
        }
    })

    companion object {
        fun newInstance() = MessageFragment()
    }
}

/** The user's own page; always open, also after the trial. It leads to switching organisation. */
class SelfFragment : TabFragment("我的") {
    override fun load(): Subscription? {
        val user = DatabaseHelper.instance.getUser()
        info.text = "${user?.nickname ?: ""}  ${user?.phonenum ?: ""}\n当前组织：${user?.projectname ?: ""}"
        view?.findViewById<View>(R.id.change_project)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { startActivity(Intent(requireContext(), ChangeProjectActivity::class.java)) }
        }
        return null
    }

    companion object {
        fun newInstance() = SelfFragment()
    }
}
