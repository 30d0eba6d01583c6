/*
 * Lets the user move to another project. onCreate inflates the view and calls init, which binds
 * ProjectAdapter to projectList and requests the project list. The callback removes the stored
 * current project from the result, shows its name, and fills projectList with the rest, hiding the
 * switch button when nothing is left. The switch button takes the entry flagged isSelect and
 * passes its id to getUserInfo with a UserInfoCallback.
 */
package com.nortetec.redhat.ui

import adapters.ProjectAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortetec.redhat.base.ui.BaseActivity
import com.nortetec.redhat.data.Project
import com.nortetec.redhat.helper.PreferencesHelper
import com.nortetec.redhat.network.ApiManager
import com.nortetec.redhat.network.ListDataCallback
import com.nortetec.redhat.util.Utils
import databinding.ActivityChangeProjectBinding

class ChangeProjectActivity : BaseActivity() {

    private lateinit var binding: ActivityChangeProjectBinding
    private lateinit var adapter: ProjectAdapter
    lateinit var context: ChangeProjectActivity

    /**
     * The adapter holds this same list, so it is filled in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private val projectList = ArrayList<Project>()

    private fun init() {
        adapter = ProjectAdapter(this, projectList)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.switchButton.setOnClickListener {
            // The first entry whose isSelect is true is used; with none selected, a toast is shown
            // instead of sending a request.
            val project = projectList.find { it.isSelect }
            if (project == null) {
                showToast("请选择要切换的组织")
            } else {
                val projectId = project.projectid
                val cb = UserInfoCallback(this@ChangeProjectActivity, projectId)
                ApiManager.getInstance().getUserInfo(projectId, cb)
            }
        }
        loadData()
    }

    private fun loadData() {
        ApiManager.getInstance().getProjectList(object : ListDataCallback<Project>() {
            override fun onStart() {
                showLoading()
            }


            @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
            override fun onSuccess(list: MutableList<Project>?) {
                hideLoading()
                val curProjectId = PreferencesHelper.instance.projectId
                // A null or empty list closes the screen at once.
                if (list.isNullOrEmpty()) {
                    showToast("暂无可切换组织")
                    finish()
                    return
                }
                // Example: stored id 5 and list [5, 7, 9] show project 5's name as current and
                // list only 7 and 9; if no id matches, the current name is blank and every entry
                // is listed.
                val currentProject = list.find { curProjectId == it.projectid }
                val currentProjectName = if (currentProject != null) {
                    val name = currentProject.name
                    list.remove(currentProject)
                    name
                } else {
                    ""
                }
                binding.currentProjectText.text = "当前组织：$currentProjectName"
                // A list holding only the current project ends here with a toast and a hidden
                // switch button, but the screen stays open.
                if (list.isNotEmpty()) {
                    projectList.addAll(list)
                    adapter.notifyDataSetChanged()
                } else {
                    showToast("暂无可切换组织")
                    binding.switchButton.visibility = View.GONE
                }
            }

            override fun onFailed(message: String?) {
                hideLoading()
                showToast(message)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangeProjectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        init()
    }

    override fun onResume() {
        super.onResume()
        Utils.onActivityResume(this)
    }
}
