package com.nortetec.redhat.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.internal.LinkedTreeMap
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.nortetec.redhat.R
import com.nortetec.redhat.base.eventbus.AccountEvent
import com.nortetec.redhat.base.eventbus.SystemEvent
import com.nortetec.redhat.base.ui.BaseActivity
import com.nortetec.redhat.base.widget.CustomDialog
import com.nortetec.redhat.base.widget.RHCustomDialog
import com.nortetec.redhat.data.AppVersion
import com.nortetec.redhat.data.ManagerRole
import com.nortetec.redhat.data.Project
import com.nortetec.redhat.data.ServerDate
import com.nortetec.redhat.data.Task
import com.nortetec.redhat.data.TaskHistory
import com.nortetec.redhat.data.TaskMini
import com.nortetec.redhat.data.Todo
import com.nortetec.redhat.data.TodoCount
import com.nortetec.redhat.data.TodoType
import com.nortetec.redhat.data.User
import com.nortetec.redhat.helper.DatabaseHelper
import com.nortetec.redhat.helper.PreferencesHelper
import com.nortetec.redhat.network.ApiManager
import com.nortetec.redhat.network.ListDataCallback
import com.nortetec.redhat.network.SingleDataCallback
import com.nortetec.redhat.ui.fragment.FileCenterFragment
import com.nortetec.redhat.ui.fragment.FirstLevelCloudFragment
import com.nortetec.redhat.ui.fragment.MessageFragment
import com.nortetec.redhat.ui.fragment.SelfFragment
import com.nortetec.redhat.util.Utils
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.message.PushAgent
import app.binding.ActivityMainBinding
import app.push.UmengPushHelper
import taskadapter.TodoAdapter
import taskadapter.TodoDoneAdapter
import utils.DateUtils
import display.DisplayUtil
import files.FileUtils
import config.AppConfig
import callback.OnTodoButtonClickListener
import listener.OnItemClickListener
import listener.OnVoiceRecognitionFinishedListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Each pending API request keeps its Subscription in a field so a repeat call can unsubscribe the
 * earlier one first, and onDestroy unsubscribes them all.
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Created on the first showTodoMenu and reused afterwards; hideTodoMenu cancels it, and its
     * isRunning flag keeps showTodoMenu from starting it twice.
     */
    private var todoAnimatorSet: AnimatorSet? = null
    private var todoCloseAnimatorSet: AnimatorSet? = null
    private var voiceAnimatorSet: AnimatorSet? = null
    private var subscription: Subscription? = null
    private var versionSubscription: Subscription? = null
    private var projectSubscription: Subscription? = null
    private var userInfoSubscription: Subscription? = null
    private var rolesSubscription: Subscription? = null
    private var serverDateSubscription: Subscription? = null
    private var todoCountSubscription: Subscription? = null
    private var todoListSubscription: Subscription? = null
    private var todoFinishListSubscription: Subscription? = null
    private var user: User? = null
    /**
     * Read from preferences in init; every project-scoped request below is sent for this id, and
     * several of them are skipped when it is 0 or negative.
     */
    private var projectId = 0

    /**
     * Fragment tags used with the FragmentManager, so switchFragmentByTag can find an existing
     * fragment again instead of creating a new one.
     */
    private val fragmentFirstLevelCloud = "fragment_first_level_cloud"
    private val fragmentFileCenter = "fragment_file_center"
    private val fragmentMessage = "fragment_message"
    private val fragmentSelf = "fragment_self"
    private lateinit var currentTag: String
    private lateinit var currentFragment: Fragment

    /**
     * guanliTabs, guanliTabIconViews, guanliTabTextViews, guanliTabIcons and guanliTabIconSelects
     * are parallel arrays built together in init: the same index means the same tab in all five,
     * and changeBottomTab depends on that.
     */
    private lateinit var guanliTabs: Array<View>

    private lateinit var guanliTabIconViews: Array<ImageView>

    private lateinit var guanliTabTextViews: Array<TextView>

    private lateinit var guanliTabIcons: Array<Int>

    private lateinit var guanliTabIconSelects: Array<Int>

    private var todoCount = 0
    private val todoList = ArrayList<Todo>()
    private val todoAdapter = TodoAdapter(todoList)
    private val todoDoneList = ArrayList<Todo>()
    private val todoDoneAdapter = TodoDoneAdapter(todoDoneList)

    /**
     * Must equal the length of the tab arrays built in init: 4 when the cloud tab is present,
     * otherwise 3.
     */
    private val tabCount = if (AppConfig.canUseAi()) 4 else 3
    /**
     * Computed once, when the activity object is constructed, before onCreate runs. For example,
     * if the screen is 1080 pixels wide and px(56) returns 168, each of 4 tabs is (1080 - 168) / 4
     * = 228 pixels wide.
     */
    private val tabWidth = (DisplayUtil.getScreenWidth() - px(56)) / tabCount
    /**
     * The indicator is px(10) wider than one tab; with the numbers above and px(10) = 30 it is 258
     * pixels.
     */
    private val tabIndicatorWidth = tabWidth + px(10)

    private var tabIndex = 0

    /**
     * Loads the cached user and project, then wires all click handlers, chooses the first tab and
     * fragment, and starts the first network requests. It must run after binding is inflated and
     * context is set, which onCreate does first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        // A null user fails every trial check below, so the guarded actions show the expired
        // dialog instead.
        user = DatabaseHelper.instance.getUser()
        projectId = PreferencesHelper.instance.projectId

        binding.fileMoreMenu.init(permissionManager)
        binding.fileOperationView.init(permissionManager)

        // The cloud tab is included only when AI is available, so index 0 is the cloud tab in one
        // layout and the file tab in the other.
        guanliTabs = if (AppConfig.canUseAi()) arrayOf<View>(
            binding.guanliMenu.tabBarCloud,
            binding.guanliMenu.tabBarFile,
            binding.guanliMenu.tabBarMessage,
            binding.guanliMenu.tabBarSelf
        ) else arrayOf<View>(
            binding.guanliMenu.tabBarFile,
            binding.guanliMenu.tabBarMessage,
            binding.guanliMenu.tabBarSelf
        )

        guanliTabIconViews = if (AppConfig.canUseAi()) arrayOf(
            binding.guanliMenu.tabBarCloudIcon,
            binding.guanliMenu.tabBarFileIcon,
            binding.guanliMenu.tabBarMessageIcon,
            binding.guanliMenu.tabBarSelfIcon
        ) else arrayOf(
            binding.guanliMenu.tabBarFileIcon,
            binding.guanliMenu.tabBarMessageIcon,
            binding.guanliMenu.tabBarSelfIcon
        )

        guanliTabTextViews = if (AppConfig.canUseAi()) arrayOf(
            binding.guanliMenu.tabBarCloudText,
            binding.guanliMenu.tabBarFileText,
            binding.guanliMenu.tabBarMessageText,
            binding.guanliMenu.tabBarSelfText
        ) else arrayOf(
            binding.guanliMenu.tabBarFileText,
            binding.guanliMenu.tabBarMessageText,
            binding.guanliMenu.tabBarSelfText
        )

        guanliTabIcons = if (AppConfig.canUseAi()) arrayOf(
            R.drawable.ic_bar_cloud,
            R.drawable.ic_bar_file,
            R.drawable.ic_bar_message,
            R.drawable.ic_bar_self
        ) else arrayOf(
            R.drawable.ic_bar_file,
            R.drawable.ic_bar_message,
            R.drawable.ic_bar_self
        )

        guanliTabIconSelects = if (AppConfig.canUseAi()) arrayOf(
            R.drawable.ic_bar_cloud_light,
            R.drawable.ic_bar_file_light,
            R.drawable.ic_bar_message_light,
            R.drawable.ic_bar_self_light
        ) else arrayOf(
            R.drawable.ic_bar_file_light,
            R.drawable.ic_bar_message_light,
            R.drawable.ic_bar_self_light
        )

        // Each guarded action is allowed when istry is 0, or when istry is 1 and trial days
        // remain; in every other case, including a null user, the expired dialog is shown.
        binding.guanliMenu.tabBarCloud.setOnClickListener {
            if (user?.istry == 0 || (user?.istry == 1 && AppConfig.trialDaysLeft() > 0)) {
                changeBottomTab(it)
                switchFragmentByTag(fragmentFirstLevelCloud)
            } else {
                Utils.showExpiredDialog(this)
            }
        }
        binding.guanliMenu.tabBarFile.setOnClickListener {
            if (user?.istry == 0 || (user?.istry == 1 && AppConfig.trialDaysLeft() > 0)) {
                changeBottomTab(it)
                switchFragmentByTag(fragmentFileCenter)
            } else {
                Utils.showExpiredDialog(this)
            }
        }
        binding.guanliMenu.tabBarMessage.setOnClickListener {
            if (user?.istry == 0 || (user?.istry == 1 && AppConfig.trialDaysLeft() > 0)) {
                changeBottomTab(it)
                switchFragmentByTag(fragmentMessage)
            } else {
                Utils.showExpiredDialog(this)
            }
        }
        // The self tab has no trial check, so it can be reached even after the trial ends;
        // showFreeDaysReminderIfNeed switches expired users to it.
        binding.guanliMenu.tabBarSelf.setOnClickListener {
            changeBottomTab(it)
            switchFragmentByTag(fragmentSelf)
        }

        // An empty listener makes the panel clickable, so taps on it are consumed and do not fall
        // through to the views underneath.
        binding.todoView.setOnClickListener { }
        // Opening the panel also refetches both lists, so the pager shows fresh data each time it
        // opens.
        binding.todoMenu.setOnClickListener {
            if (user?.istry == 0 || (user?.istry == 1 && AppConfig.trialDaysLeft() > 0)) {
                showTodoView()
                getTodoList()
                getTodoFinishList()
            } else {
                Utils.showExpiredDialog(this)
            }
        }
        binding.todoCloseView.setOnClickListener {
            hideTodoView()
        }
        binding.todoTab.setOnClickListener {
            tabIndex = 0
            binding.todoTabText1.setTextColor(Color.parseColor("#1E1F20"))
            binding.todoTabText2.setTextColor(Color.parseColor("#1E1F20"))
            binding.todoTabText3.setTextColor(Color.parseColor("#1E1F20"))
            binding.doneTabText1.setTextColor(Color.parseColor("#8F92A1"))
            binding.doneTabText2.setTextColor(Color.parseColor("#8F92A1"))
            binding.doneTabText3.setTextColor(Color.parseColor("#8F92A1"))
            binding.doneList.visibility = View.GONE
            if (todoList.isEmpty()) {
                binding.noDataView.visibility = View.VISIBLE
            } else {
                binding.todoList.visibility = View.VISIBLE
                binding.noDataView.visibility = View.GONE
            }
        }
        binding.doneTab.setOnClickListener {
            tabIndex = 1
            binding.todoTabText1.setTextColor(Color.parseColor("#8F92A1"))
            binding.todoTabText2.setTextColor(Color.parseColor("#8F92A1"))
            binding.todoTabText3.setTextColor(Color.parseColor("#8F92A1"))
            binding.doneTabText1.setTextColor(Color.parseColor("#1E1F20"))
            binding.doneTabText2.setTextColor(Color.parseColor("#1E1F20"))
            binding.doneTabText3.setTextColor(Color.parseColor("#1E1F20"))
            binding.todoList.visibility = View.GONE
            if (todoDoneList.isEmpty()) {
                binding.noDataView.visibility = View.VISIBLE
            } else {
                binding.doneList.visibility = View.VISIBLE
                binding.noDataView.visibility = View.GONE
            }
        }
        // Empty listeners make the update overlay consume taps so nothing behind it reacts.
        binding.newVersionView.setOnClickListener { }
        binding.newVersionWrapper.setOnClickListener { }
        binding.newVersionClose.setOnClickListener {
            binding.newVersionView.visibility = View.GONE
        }
        // When the APK for the announced version is already at its local path it is installed
        // directly; otherwise a download starts. A forced update swaps the button for the progress
        // bar, and an optional one closes the prompt and downloads in the background.
        binding.newVersion.setOnClickListener {
            appVersion?.apply {
                // The file exists only after downloadApp has finished and renamed its temporary
                // file, so its presence means a complete download.
                val file = File(getNewVersionLocalPath())
                if (file.exists()) {
                    //安装
                    DateUtils.installApk(this@MainActivity, file)
                } else {
                    //强制升级
                    if (force == 1) {
                        // Only forced updates show progress; downloadApp updates this bar only
                        // when force is 1.
                        binding.newVersion.visibility = View.GONE
                        binding.downloadProgress.visibility = View.VISIBLE
                    } else {
                        binding.newVersionView.visibility = View.GONE
                    }
                    downloadApp()
                }
            }
        }
        binding.todoList.setAdapter(todoAdapter)
        todoAdapter.onItemClickedListener = OnItemClickListener {
            if (it.refdata == null) {
                showToast("数据已删除")
            } else {
                // Gson parses untyped JSON objects into LinkedTreeMap and JSON numbers into
                // Double, which is why the ids below are cast to Double before toInt.
                val data = it.refdata as? LinkedTreeMap<*, *> ?: LinkedTreeMap<Any, Any>()
                when (it.type) {
                    3 -> {
                        Utils.openTask(this, (data["taskid"] as Double).toInt())
                    }
                    1, 9 -> {
                        val clouddiskid = (data["clouddiskid"] as Double).toInt()
                        val projectid = (data["projectid"] as Double).toInt()
                        Utils.openCloudFile(this, clouddiskid, projectId = projectid)
                    }
                    4 -> {
                        val clouddiskid = (data["clouddiskid"] as Double).toInt()
                        val projectid = (data["projectid"] as Double).toInt()
                        Utils.openCloudFile(this, clouddiskid, projectId = projectid)
                    }
                }
                Utils.handleTodo(it.projectid, it, this@MainActivity::toNextTodo)
            }
        }
        todoAdapter.onTodoButtonClickedListener = object : OnTodoButtonClickListener {
            override fun onReject(todo: Todo) {
                when (todo.type) {
                    301, 501, 601, 701, 801, 803, 804, 805, 806, 902 -> {
                        toNextTodoAndPending(todo)
                    }

                    else -> {
                        if (todo.refdata == null) {
                            showToast("数据已删除")
                        } else {
                            // The remaining types require refdata; types with no branch here do
                            // nothing after the null check.
                            val data = todo.refdata as LinkedTreeMap<*, *>
                            when (todo.type) {
                                203, 204 -> {
                                    // 203 and 204 are rejected through checkTask with -1; 205 asks
                                    // for confirmation and then sets task state 1.
                                    rejectShenHe(todo)
                                }

                                205 -> {
                                    rejectTask(todo)
                                }

                                310, 311 -> {
                                    toNextTodoAndPending(todo)
                                }

                                401 -> {
                                    Utils.openFileCenter(context, todo.refid2, todoListId = todo.todolistid)
                                }

                                402, 403 -> {
                                    val task = Utils.mapToObject(data, Task::class.java)
                                    Utils.openTaskDetail(context, task.taskid, todo.todolistid, task.projectid)
                                }
                            }
                        }
                    }
                }
            }

            // Pass actions: 203 and 204 go through checkTask with 1, 205 asks for confirmation and
            // then sets state 3, 401 sets state 2 and 402 sets state 1; the other listed types
            // open a screen.
            override fun onPass(todo: Todo) {
                if (todo.refdata == null) {
                    showToast("数据已删除")
                } else {
                    val data = todo.refdata as LinkedTreeMap<*, *>
                    when (todo.type) {
                        203, 204 -> {
                            passShenHe(todo)
                        }

                        205 -> {
                            yanShouTask(todo)
                        }

                        401 -> {
                            updateTaskState(2, todo)
                        }

                        402 -> {
                            updateTaskState(1, todo)
                        }

                        404, 304 -> {
                            val task = Utils.mapToObject(data, Task::class.java)
                            Utils.openTaskDetailByType(context, task.taskid, todo.todolistid,
                                if (todo.type == TodoType.Type304) TodoType.Type304 else TodoType.Type404)
                        }

                        305 -> {
                            // A refid2 of 0 or less means no linked project dynamic, so only a
                            // toast is shown.
                            if (todo.refid2 > 0) {
                                val task = Utils.mapToObject(data, Task::class.java)
                                Utils.openProjectDynamic(context, todo.refid2, task.taskid, todo.todolistid, todo.projectid)
                            } else {
                                showToast("未关联项目动态")
                            }
                        }
                    }
                }
            }

            // Only the missing-data case is handled; with data present a modify tap does nothing
            // here.
            override fun onModify(todo: Todo) {
                if (todo.refdata == null) {
                    showToast("数据已删除")
                }
            }
        }
        binding.doneList.setAdapter(todoDoneAdapter)
        // Tapping a finished item smooth-scrolls the finished pager to the next page.
        todoDoneAdapter.setOnItemClickedListener {
            binding.doneList.setCurrentItem(binding.doneList.currentItem + 1, true)
        }

        binding.voiceMenu.setOnClickListener {
            if (user?.istry == 0 || (user?.istry == 1 && AppConfig.trialDaysLeft() > 0)) {
                binding.voiceView.show()
            } else {
                Utils.showExpiredDialog(this)
            }
        }
        binding.voiceView.init(permissionManager, 0)
        // A code of 0 means recognition succeeded; any other code is ignored and no task is
        // created.
        binding.voiceView.setOnVoiceRecognitionFinishedListener(object : OnVoiceRecognitionFinishedListener {
            override fun onVoiceRecognitionFinished(code: Int, length: Int, result: String) {
                if (code == 0) {
                    // With AI available the raw text and recording length are sent for task
                    // creation; otherwise a minimal task is built locally.
                    if (AppConfig.canUseAi()) {
                        Utils.createTaskByVoice(context, projectId, length, result)
                    } else {
                        // The recognised text becomes the task name, with one planned worker and
                        // the current user as the responsible person; the task starts today and
                        // ends two days later, both dates in yyyy.MM.dd format.
                        val task = TaskMini().apply {
                            name = result
                            plan_workers = 1
                            user?.run {
                                respuserid = userid
                                respavatar = avatar
                                respusername = nickname
                            }
                            val calendar = Calendar.getInstance()
                            calendar.add(Calendar.DAY_OF_YEAR, 2)
                            val endDate = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(calendar.time)
                            val startDate = DateUtils.formatCurrentDate("yyyy.MM.dd")
                            enddate = endDate
                            startdate = startDate
                        }
                        Utils.createTask(context, projectId, task)
                    }
                }
            }
        })

        // The first fragment is added with replace; later switches go through hide and show in
        // switchFragment, so each fragment keeps its state.
        currentTag = if (AppConfig.canUseAi()) fragmentFirstLevelCloud else fragmentFileCenter
        currentFragment = if (AppConfig.canUseAi()) FirstLevelCloudFragment.newInstance() else FileCenterFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout, currentFragment, currentTag).commit()

        // The indicator is widened once here; updateTabIndicatorPosition then only moves it by
        // changing its left margin.
        var layoutParams = binding.guanliMenu.indicator.layoutParams
        if (layoutParams != null) {
            layoutParams.width = tabIndicatorWidth
            binding.guanliMenu.indicator.layoutParams = layoutParams
        }
        // Either starting tab sits at index 0 in its tab array, so position 0 matches the tab
        // highlighted below.
        updateTabIndicatorPosition(0)

        if (AppConfig.canUseAi()) binding.guanliMenu.tabBarCloud.visibility = View.VISIBLE
        val activeTab = if (AppConfig.canUseAi()) binding.guanliMenu.tabBarCloud else binding.guanliMenu.tabBarFile
        changeBottomTab(activeTab)
        initPush()

        getProjectInfo()
        getUnreadMessage()
        getNewVersion()
        updateMenuPositionIfNeed()
        showTodoMenu()
        showVoiceMenu()
        getTodoCount()

        // Crash reporting is set up at the end of init with this strategy object and the given app
        // id.
        val strategy = CrashReport.UserStrategy(this).apply {
            appVersion = "1.1.0"
        }
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    /**
     * Registers the user id with AppConfig, using 0 when there is no user, and updates the push
     * alias for the current user.
     */
    private fun initPush() {
        AppConfig.setUserId(user?.userid ?: 0)
        UmengPushHelper.updateAlias(this, user)
    }

    /**
     * Highlights the tab equal to activeTab and resets every other tab, using the same index into
     * all five parallel arrays; a view not in guanliTabs leaves every tab unhighlighted and the
     * indicator unmoved.
     */
    private fun changeBottomTab(activeTab: View) {
        guanliTabs.forEachIndexed { index, tab ->
            if (activeTab == tab) {
                updateTabIndicatorPosition(index)
                guanliTabIconViews[index].setImageResource(guanliTabIconSelects[index])
                guanliTabTextViews[index].typeface = Typeface.DEFAULT_BOLD
                guanliTabTextViews[index].setTextColor(Color.parseColor("#FF3838"))
            } else {
                guanliTabIconViews[index].setImageResource(guanliTabIcons[index])
                guanliTabTextViews[index].typeface = Typeface.DEFAULT
                guanliTabTextViews[index].setTextColor(Color.parseColor("#808191"))
            }
        }
    }

    /**
     * Hides the current fragment and either adds the target, the first time, or shows it again, so
     * fragments are not recreated on each switch.
     */
    private fun switchFragment(from: Fragment, to: Fragment, tag: String) {
        if (from != to) {
            val transaction = supportFragmentManager.beginTransaction()
            if (!to.isAdded) {
                // commitAllowingStateLoss lets a switch run even after the activity state is
                // saved, where commit would throw; for example, the expired-trial path can switch
                // tabs from a network callback.
                transaction.hide(from).add(R.id.fragment_layout, to, tag).commitAllowingStateLoss()
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss()
            }
            to.userVisibleHint = true
            // Opening the message tab refreshes the unread badge.
            if (to is MessageFragment) {
                getUnreadMessage()
            }
        }
    }

    /**
     * Reuses a fragment already registered under the tag, or creates one. An unknown tag gives
     * null, so nothing switches but currentTag is still updated.
     */
    private fun switchFragmentByTag(tag: String) {
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            if (tag == fragmentFirstLevelCloud) {
                fragment = FirstLevelCloudFragment.newInstance()
            } else if (tag == fragmentFileCenter) {
                fragment = FileCenterFragment.newInstance()
            } else if (tag == fragmentMessage) {
                fragment = MessageFragment.newInstance()
            } else if (tag == fragmentSelf) {
                fragment = SelfFragment.newInstance()
            }
        }
        if (currentFragment != fragment && fragment != null) {
            switchFragment(currentFragment, fragment, tag)
            currentFragment = fragment
        }
        currentTag = tag
    }

    /**
     * Moves the indicator under tab position. With tabWidth 228 and indicator width 258, position
     * 2 gives 2 * 228 + (258 - 228) / 2 = 471.
     */
    private fun updateTabIndicatorPosition(position: Int) {
        val layoutParams = binding.guanliMenu.indicator.layoutParams
        if (layoutParams != null) {
            (layoutParams as FrameLayout.LayoutParams).apply {
                // The indicator is offset by half the extra px(10) width from the tab's left edge.
                leftMargin = position * tabWidth + (tabIndicatorWidth - tabWidth) / 2
                binding.guanliMenu.indicator.layoutParams = this
            }
        }
    }

    private fun showTodoMenu() {
        // Returns early while the animation already runs, so repeated calls (hideTodoView calls
        // this each time) do not start it again.
        if (todoAnimatorSet?.isRunning == true) {
            return
        }
        binding.todoMenu.visibility = View.VISIBLE

        val animator1 = ObjectAnimator.ofFloat(binding.todoFrame3, "rotation", 0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 4000
        }
        val animator2 = ObjectAnimator.ofFloat(binding.todoFrame2, "rotation", 0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 4000
        }
        val animator3 = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.todoFrame3.scaleX = value
                binding.todoFrame3.scaleY = value
            }
        }
        val animator4 = ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.todoFrame2.scaleX = value
                binding.todoFrame2.scaleY = value
            }
        }
        if (todoAnimatorSet == null) {
            todoAnimatorSet = AnimatorSet()
        }
        // The same AnimatorSet is reused each time the menu is shown, with four new animators
        // passed to it.
        todoAnimatorSet!!.playTogether(animator1, animator2, animator3, animator4)
        todoAnimatorSet!!.start()
    }

    /**
     * Cancels the animation before hiding, so the infinite animators do not keep running on a gone
     * view.
     */
    private fun hideTodoMenu() {
        todoAnimatorSet?.cancel()
        binding.todoMenu.visibility = View.GONE
    }

    private fun showTodoClose() {
        binding.todoCloseView.visibility = View.VISIBLE

        val animator1 = ObjectAnimator.ofFloat(binding.todoCloseFrame3, "rotation", 0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 4000
        }
        val animator2 = ObjectAnimator.ofFloat(binding.todoCloseFrame2, "rotation", 0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 4000
        }
        val animator3 = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.todoCloseFrame3.scaleX = value
                binding.todoCloseFrame3.scaleY = value
            }
        }
        val animator4 = ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.todoCloseFrame2.scaleX = value
                binding.todoCloseFrame2.scaleY = value
            }
        }
        if (todoCloseAnimatorSet == null) {
            todoCloseAnimatorSet = AnimatorSet()
        }
        todoCloseAnimatorSet!!.playTogether(animator1, animator2, animator3, animator4)
        todoCloseAnimatorSet!!.start()
    }

    /**
     * Opening the panel hides both floating menus and shows the animated close button in their
     * place.
     */
    private fun showTodoView() {
        hideTodoMenu()
        hideVoiceMenu()
        showTodoClose()
        binding.todoView.visibility = View.VISIBLE
    }

    /**
     * Reverses showTodoView: stops the close animation, hides the panel, and restores both
     * floating menus.
     */
    private fun hideTodoView() {
        todoCloseAnimatorSet?.cancel()
        binding.todoView.visibility = View.GONE
        showTodoMenu()
        showVoiceMenu()
    }

    /**
     * Same animation as showTodoMenu applied to the voice button frames, guarded the same way
     * against double starts.
     */
    private fun showVoiceMenu() {
        if (voiceAnimatorSet?.isRunning == true) {
            return
        }
        binding.voiceMenu.visibility = View.VISIBLE

        val animator1 = ObjectAnimator.ofFloat(binding.voiceFrame3, "rotation", 0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 4000
        }
        val animator2 = ObjectAnimator.ofFloat(binding.voiceFrame2, "rotation", 0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 4000
        }
        val animator3 = ValueAnimator.ofFloat(1.0f, 1.1f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.voiceFrame3.scaleX = value
                binding.voiceFrame3.scaleY = value
            }
        }
        val animator4 = ValueAnimator.ofFloat(1.0f, 0.9f).apply {
            duration = 1000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val value = it.animatedValue as Float
                binding.voiceFrame2.scaleX = value
                binding.voiceFrame2.scaleY = value
            }
        }
        if (voiceAnimatorSet == null) {
            voiceAnimatorSet = AnimatorSet()
        }
        voiceAnimatorSet!!.playTogether(animator1, animator2, animator3, animator4)
        voiceAnimatorSet!!.start()
    }

    private fun hideVoiceMenu() {
        voiceAnimatorSet?.cancel()
        binding.voiceMenu.visibility = View.GONE
    }

    private fun updateTodoCount() {
        var count: Int
        if (todoCount > 999) {
            count = 999
        } else {
            count = todoCount
        }
        binding.todoCount.text = count.toString()
        binding.todoTabCount.text = todoCount.toString()
    }

    private fun updateTodoDoneCount(count: Int) {
        binding.doneTabCount.text = count.toString()
    }

    /**
     * Stores the server time in AppConfig, which the trial check measures against; the trial check
     * runs on failure as well, using whatever time AppConfig already holds.
     */
    private fun getServerTime() {
        unsubscribe(serverDateSubscription)
        serverDateSubscription = ApiManager.getInstance().getServerTime(object : SingleDataCallback<ServerDate>() {
            override fun onSuccess(data: ServerDate?) {
                if (data != null) {
                    AppConfig.setCurrentDateTime(data.datetime)
                }
                showFreeDaysReminderIfNeed()
            }

            override fun onFailed(msg: String?) {
                showFreeDaysReminderIfNeed()
            }
        })
    }

    /**
     * Rebuilds the three role sets in AppConfig from the module prefix: G goes to group roles, P
     * to manager roles and E to assistant manager roles. Empty modules and other prefixes are
     * skipped.
     */
    private fun getManagerRoles() {
        if (projectId > 0) {
            unsubscribe(rolesSubscription)
            rolesSubscription = ApiManager.getInstance().getManagerRoles(projectId, object : ListDataCallback<ManagerRole>() {
                override fun onSuccess(data: List<ManagerRole>?) {
                    // Clearing happens only on success, so a failed request keeps the previous
                    // roles.
                    AppConfig.clearCurrentManagerRoles()
                    AppConfig.clearCurrentManagerGroupRoles()
                    AppConfig.clearCurrentAssistManagerRoles()
                    data?.forEach {
                        if (!TextUtils.isEmpty(it.module)) {
                            if (it.module.startsWith("G")) {
                                AppConfig.addCurrentManagerGroupRole(it.role)
                            } else if (it.module.startsWith("P")) {
                                AppConfig.addCurrentManagerRole(it.role)
                            } else if (it.module.startsWith("E")) {
                                AppConfig.addCurrentAssistManagerRole(it.role)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Saves the seal file ids and the device seal id into preferences, storing 0 for any that are
     * missing.
     */
    private fun getProjectInfo() {
        if (projectId > 0) {
            unsubscribe(projectSubscription)
            projectSubscription = ApiManager.getInstance().getProjectInfo(projectId, object : SingleDataCallback<Project>() {
                override fun onSuccess(data: Project?) {
                    PreferencesHelper.instance.saveOfficeId(data?.officialseal?.fileid ?: 0)
                    PreferencesHelper.instance.saveContractId(data?.contractseal?.fileid ?: 0)
                    PreferencesHelper.instance.saveDeviceSealId(data?.devicesealid ?: 0)
                }
            })
        }
    }

    /**
     * Refreshes the cached user for the current project. If role, group header or machine operator
     * flags differ from the cached user, or the user is marked deleted, an AccountEvent is posted
     * instead of saving.
     */
    private fun getUserInfo() {
        if (projectId > 0) {
            unsubscribe(userInfoSubscription)
            userInfoSubscription = ApiManager.getInstance().getUserInfo(projectId, object : SingleDataCallback<User>() {
                override fun onSuccess(data: User?) {
                    if (data != null) {
                        // Only when all three flags match and isdelete is 0 are the new user,
                        // token and database copy saved and the trial check rerun.
                        if (user?.role == data.role && user?.isgroupheader == data.isgroupheader && user?.ismachineoperator == data.ismachineoperator && data.isdelete == 0) {
                            user = data
                            PreferencesHelper.instance.saveToken(data.token)
                            DatabaseHelper.instance.saveUser(data)
                            showFreeDaysReminderIfNeed()
                        } else {
                            showToast("角色已发生变化,请重新登录")
                            EventBus.getDefault().post(AccountEvent(2))
                        }
                    }
                }

                override fun onFailed(msg: String?) {
                    showFreeDaysReminderIfNeed()
                }
            })
        }
    }

    private fun getTodoCount() {
        unsubscribe(todoCountSubscription)
        todoCountSubscription = ApiManager.getInstance().getTodoCount(projectId, object : SingleDataCallback<TodoCount>() {
            override fun onSuccess(data: TodoCount?) {
                if (data != null) {
                    todoCount = data.nofinishcount
                    updateTodoCount()
                    updateTodoDoneCount(data.finishcount)
                    if (user?.istry == 0 || (user?.istry == 1 && AppConfig.trialDaysLeft() > 0)) {
                        if (todoCount > 0) {
                            showTodoView()
                            getTodoList()
                            getTodoFinishList()
                        }
                    }
                }
            }
        })
    }

    /**
     * Replaces the pending list with the server result; a null or empty result leaves it empty.
     */
    private fun getTodoList() {
        unsubscribe(todoListSubscription)
        todoListSubscription = ApiManager.getInstance().getTodoList(projectId, object : ListDataCallback<Todo>() {
            override fun onSuccess(data: List<Todo>?) {
                todoList.clear()
                if (data != null && data.isNotEmpty()) {
                    todoList.addAll(data)
                }
                // Setting the adapter again makes the pager rebuild its pages from the refilled
                // list.
                binding.todoList.setAdapter(todoAdapter)
                // Visibility is only adjusted while the pending tab is selected, so a refresh does
                // not hide the finished pager the user is viewing.
                if (tabIndex == 0 && todoList.isNotEmpty()) {
                    binding.todoList.visibility = View.VISIBLE
                    binding.doneList.visibility = View.GONE
                    binding.noDataView.visibility = View.GONE
                }
                if (tabIndex == 0 && todoList.isEmpty()) {
                    binding.todoList.visibility = View.GONE
                    binding.doneList.visibility = View.GONE
                    binding.noDataView.visibility = View.VISIBLE
                }
                // The badge follows the list actually loaded, replacing the count from
                // getTodoCount.
                todoCount = todoList.size
                updateTodoCount()
            }
        })
    }

    /**
     * Replaces the finished list and its tab count; a failed request leaves both unchanged.
     */
    private fun getTodoFinishList() {
        unsubscribe(todoFinishListSubscription)
        todoFinishListSubscription = ApiManager.getInstance().getTodoFinishList(projectId,
            object : ListDataCallback<Todo>() {
                override fun onSuccess(data: List<Todo>?) {
                    todoDoneList.clear()
                    if (data != null && data.isNotEmpty()) {
                        todoDoneList.addAll(data)
                    }
                    binding.doneList.setAdapter(todoDoneAdapter)
                    updateTodoDoneCount(todoDoneList.size)
                }
            })
    }

    /**
     * Requests the unread message count for the current project and shows it on the message tab
     * badge.
     */
    private fun getUnreadMessage() {
        unsubscribe(subscription)
        subscription = ApiManager.getInstance().getUnreadMessage(0, projectId,
            object : SingleDataCallback<Int>() {
                override fun onSuccess(data: Int?) {
                    if (data != null) {
                        updateUnreadMessage(binding.guanliMenu.messageCount, data)
                    }
                }
            })
    }

    /**
     * 150 shows as 99+, 5 as 5, and 0 hides the badge.
     */
    private fun updateUnreadMessage(textView: TextView, count: Int) {
        textView.text = if (count > 99) "99+" else count.toString()
        textView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * Downloads the announced APK into a .tmp file and renames it to the final path only when it
     * completes, so a file at the final path always comes from a completed download.
     */
    private fun downloadApp() {
        var downloadTotal = 0L
        var downloadOffset = 0L
        val destPath = getNewVersionLocalPath()
        val externalFile = File("$destPath.tmp")
        // Forced updates get progress callbacks every 50 ms to drive the visible bar, optional
        // ones every 1000 ms. Callbacks are delivered on the UI thread, so they can touch the
        // binding directly. setPassIfAlreadyCompleted(false) makes the task download again instead
        // of skipping an earlier completed one.
        val downloadTask = DownloadTask.Builder(appVersion!!.url!!, externalFile)
            .setMinIntervalMillisCallbackProcess(if (appVersion?.force == 1) 50 else 1000)
            .setPassIfAlreadyCompleted(false)
            .setAutoCallbackToUIThread(true)
            .setConnectionCount(1)
            .build()
        downloadTask.enqueue(object : DownloadListener1() {
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {

            }

            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                downloadOffset = currentOffset
                downloadTotal = totalLength
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                downloadOffset = currentOffset
                downloadTotal = totalLength
                if (appVersion!!.force == 1) {
                    // For example, 3,000,000 of 12,000,000 bytes gives 3,000,000 * 100 /
                    // 12,000,000 = 25.
                    val percent = (downloadOffset * 100f / downloadTotal).toInt()
                    binding.downloadProgress.progress = percent
                }
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                // A failed rename counts as a failure, so the toast is shown and nothing is
                // installed.
                if (cause == EndCause.COMPLETED && externalFile.renameTo(File(destPath))) {
                    if (appVersion!!.force == 1) {
                        // Forced installs pass request code 1000, the same code onActivityResult
                        // checks before calling installApk again with the same file.
                        Utils.installApk(this@MainActivity, 1000, File(destPath))
                    } else {
                        DateUtils.installApk(this@MainActivity, File(destPath))
                    }
                } else {
                    showToast("下载更新包失败")
                }
            }
        })
    }

    /**
     * With no announced version yet, the current app version names the file. Version 2.0.3 gives
     * the download directory followed by app_2.0.3.apk.
     */
    private fun getNewVersionLocalPath(): String {
        val versionName = if (appVersion == null) DateUtils.getAppVersionName(this) else appVersion!!.version
        return FileUtils.getDownloadDir(this) + "app_" + versionName + ".apk"
    }

    /**
     * Asks the server about an update for the installed version name; appVersion is set only for a
     * force value of 1 or 0, so other values leave the prompt hidden.
     */
    private fun getNewVersion() {
        unsubscribe(versionSubscription)
        val versionName = DateUtils.getAppVersionName(this)
        versionSubscription = ApiManager.getInstance().getNewVersion(versionName,
            object : SingleDataCallback<AppVersion>() {
                override fun onSuccess(data: AppVersion?) {
                    // A forced update shows the overlay without the wrapper and starts the
                    // download at once if the APK is not already at its local path.
                    data?.let { version ->
                        if (version.force == 1) {
                            appVersion = version
                            binding.newVersionWrapper.visibility = View.GONE
                            binding.newVersionView.visibility = View.VISIBLE
                            binding.downloadProgress.max = 100
                            binding.newVersion.visibility = View.VISIBLE
                            binding.downloadProgress.visibility = View.GONE
                            val file = File(getNewVersionLocalPath())
                            if (!file.exists()) {
                                downloadApp()
                            }
                        } else if (version.force == 0) {
                            // An optional update only shows the prompt; the download starts when
                            // the user taps the button.
                            appVersion = version
                            binding.newVersionWrapper.visibility = View.VISIBLE
                            binding.newVersionView.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * Shown at most once per day while notifications are off: both buttons store today's date, and
     * the dialog cannot be cancelled any other way.
     */
    private fun showOpenNotificationDialog() {
        if (!PushAgent.getInstance(this).isNotificationEnabled) {
            val lastRemindDate = PreferencesHelper.instance.getNotificationRemindDate()
            val today = DateUtils.formatCurrentDate("yyyy.MM.dd")
            if (lastRemindDate != today) {
                val builder = CustomDialog.Builder(this)
                builder.setTitle("温馨提示")
                builder.setMessage("系统检测到您没有开启消息通知，为防止您错过重要消息，建议您开启消息通知功能")
                builder.setNegativeText("取消")
                builder.setPositiveText("去打开")
                builder.setCancelable(false)
                builder.setGravity(Gravity.START)
                builder.setNegativeListener { dialog, which ->
                    dialog.dismiss()
                    PreferencesHelper.instance.saveNotificationRemindDate(today)
                }
                builder.setPositiveListener { dialog, which ->
                    dialog.dismiss()
                    PushAgent.getInstance(this).openNotificationSettings()
                    PreferencesHelper.instance.saveNotificationRemindDate(today)
                }
                builder.create().show()
            }
        }
    }

    /**
     * 显示免费试用提示
     */
    private fun showFreeDaysReminderIfNeed() {
        // Applies only to trial users (istry 1); everyone else gets any open trial dialogs
        // dismissed.
        if (user != null && user!!.istry == 1) {
            // The remaining trial days are computed from the user's trial end date and the server
            // time held in AppConfig, then stored for every trial check in this class.
            val days = Utils.daysBetween(user?.tryenddate, AppConfig.currentDateTime())
            AppConfig.setTrialDays(days)

            if (AppConfig.trialDaysLeft() > 0) {
                val lastRemindDate = PreferencesHelper.instance.getLastReminderTime()
                // The part before T is the calendar day, so the trial dialog appears at most once
                // per day. When no reminder time is stored, the condition is false, so nothing is
                // shown or saved.
                val lastRemindDateArr = lastRemindDate?.split("T")
                val currentDateArr = AppConfig.currentDateTime().split("T")
                if (!lastRemindDateArr.isNullOrEmpty() && currentDateArr.isNotEmpty() && lastRemindDateArr[0] != currentDateArr[0]) {
                    PreferencesHelper.instance.setLastReminderTime(AppConfig.currentDateTime())
                    Utils.showTrialStartDialog(this)
                }
            } else {
                // An ended trial shows the expired dialog and moves the user to the self tab, the
                // one tab without a trial check.
                Utils.showExpiredDialog(this)
                switchFragmentByTag(fragmentSelf)
                changeBottomTab(binding.guanliMenu.tabBarSelf)
            }
        } else {
            dismissTrialDialog()
        }
    }

    /**
     * Dismisses both trial dialogs held by AppConfig if they are showing, then clears the stored
     * references so later calls find null.
     */
    private fun dismissTrialDialog() {
        AppConfig.getTrialDialog()?.run {
            if (isShowing) {
                dismiss()
            }
        }
        AppConfig.setTrialDialog(null)
        AppConfig.getTrialTipDialog()?.run {
            if (isShowing) {
                dismiss()
            }
        }
        AppConfig.setTrialTipDialog(null)
    }

    /**
     * Restores the floating menus to stored positions. A negative stored coordinate means no saved
     * position, and the layout's default placement is kept.
     */
    private fun updateMenuPositionIfNeed() {
        val todoMenuX = PreferencesHelper.instance.getTodoMenuX()
        val todoMenuY = PreferencesHelper.instance.getTodoMenuY()

        if (todoMenuX >= 0 && todoMenuY >= 0) {
            val todoMenuLayoutParams = binding.todoMenu.layoutParams
            if (todoMenuLayoutParams != null) {
                (todoMenuLayoutParams as FrameLayout.LayoutParams).apply {
                    // Gravity is removed so the explicit x and y below place the view and layout
                    // gravity does not position it as well.
                    gravity = Gravity.NO_GRAVITY
                    binding.todoMenu.layoutParams = this
                }
                // x is shifted left by px(10) from the stored value; y is used as stored.
                binding.todoMenu.x = todoMenuX - px(10).toFloat()
                binding.todoMenu.y = todoMenuY
            }
        }

        val voiceMenuX = PreferencesHelper.instance.getVoiceMenuX()
        val voiceMenuY = PreferencesHelper.instance.getVoiceMenuY()

        if (voiceMenuX >= 0 && voiceMenuY >= 0) {
            val voiceMenuLayoutParams = binding.voiceMenu.layoutParams
            if (voiceMenuLayoutParams != null) {
                (voiceMenuLayoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.NO_GRAVITY
                    binding.voiceMenu.layoutParams = this
                }
                binding.voiceMenu.x = voiceMenuX - px(10).toFloat()
                binding.voiceMenu.y = voiceMenuY
            }
        }
    }

    /**
     * Sent in response to SystemEvent 45 and posts the task's remark as a comment, with a loading
     * indicator while it runs.
     */
    private fun addTaskComment(task: Task) {
        ApiManager.getInstance().addTaskComment(task.taskid, task.projectid, task.remark, "",
            object : SingleDataCallback<TaskHistory>() {
                override fun onSuccess(data: TaskHistory?) {
                    hideLoading()
                    showToast("操作成功")
                }

                override fun onFailed(msg: String?) {
                    hideLoading()
                    showToast(msg)
                }

                override fun onStart() {
                    showLoading()
                }
            })
    }

    private fun toNextTodoAndPending(todo: Todo) {
        ApiManager.getInstance().pendingTodo(todo.projectid, todo.todolistid,
            object : SingleDataCallback<String>() {
                override fun onSuccess(data: String?) {
                    hideLoading()
                    toNextTodo(todo)
                }

                override fun onFailed(msg: String?) {
                    hideLoading()
                    showToast(msg)
                }

                override fun onStart() {
                    showLoading()
                }
            })
    }

    internal fun toNextTodo(todo: Todo) {
        EventBus.getDefault().post(SystemEvent(4))
        EventBus.getDefault().post(SystemEvent(47))
        val size = todoList.size
        val index = binding.todoList.currentItem
        todoList.remove(todo)
        if (todoList.size > 1) {
            binding.todoList.setAdapter(todoAdapter)
            binding.todoList.setCurrentItem(index - index / size)
        } else {
            todoAdapter.notifyDataSetChanged()
            if (todoList.isEmpty()) {
                binding.todoList.visibility = View.GONE
                binding.noDataView.visibility = View.VISIBLE
            }
        }
        todoCount--
        if (todoCount < 0) todoCount = 0
        updateTodoCount()
        getTodoFinishList()
    }

    private fun passShenHe(todo: Todo) {
        ApiManager.getInstance().checkTask(todo.refid, 1, object : SingleDataCallback<String>() {
            override fun onSuccess(data: String?) {
                hideLoading()
                showToast("操作成功")
                Utils.handleTodo(todo.projectid, todo, this@MainActivity::toNextTodo)
            }

            override fun onFailed(msg: String?) {
                hideLoading()
                showToast(msg)
            }

            override fun onStart() {
                showLoading()
            }
        })
    }

    /**
     * Same as passShenHe but sends -1 to reject.
     */
    private fun rejectShenHe(todo: Todo) {
        ApiManager.getInstance().checkTask(todo.refid, -1, object : SingleDataCallback<String>() {
            override fun onSuccess(data: String?) {
                hideLoading()
                showToast("操作成功")
                Utils.handleTodo(todo.projectid, todo, this@MainActivity::toNextTodo)
            }

            override fun onFailed(msg: String?) {
                hideLoading()
                showToast(msg)
            }

            override fun onStart() {
                showLoading()
            }
        })
    }

    private fun yanShouTask(todo: Todo) {
        val builder = RHCustomDialog.Builder(this)
        builder.setTitle("验收任务")
        builder.setMessage("确定要验收此任务吗？")
        builder.setPositiveListener { dialog, which ->
            dialog.dismiss()
            updateTaskState(3, todo)
        }
        builder.create().show()
    }

    /**
     * Asks for confirmation before setting task state 1.
     */
    private fun rejectTask(todo: Todo) {
        val builder = RHCustomDialog.Builder(this)
        builder.setTitle("不通过任务")
        builder.setMessage("确定要不通过此任务吗？")
        builder.setPositiveListener { dialog, which ->
            dialog.dismiss()
            updateTaskState(1, todo)
        }
        builder.create().show()
    }

    private fun updateTaskState(state: Int, todo: Todo) {
        if (todo.refdata != null) {
            val data = todo.refdata as LinkedTreeMap<*, *>
            val task = Utils.mapToObject(data, Task::class.java)
            ApiManager.getInstance().updateTaskState(task.taskid, task.projectid, state,
                object : SingleDataCallback<Task>() {
                    override fun onSuccess(data: Task?) {
                        hideLoading()
                        showToast("操作成功")
                        Utils.handleTodo(task.projectid, todo, this@MainActivity::toNextTodo)
                    }

                    override fun onFailed(msg: String?) {
                        hideLoading()
                        Utils.handleUpdateFailed(context, msg, state, task) {
                            Utils.handleTodo(task.projectid, todo, this@MainActivity::toNextTodo)
                        }
                    }

                    override fun onStart() {
                        showLoading()
                    }
                })
        }
    }

    /**
     * Request code 1000 comes from the forced install in downloadApp; when the user returns with
     * RESULT_OK the downloaded APK is installed again.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            DateUtils.installApk(this, File(getNewVersionLocalPath()))
        }
    }

    /**
     * The binding must be inflated and set before init, and context assigned before it, because
     * init and its listeners read both; reading a lateinit before assignment throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)
        context = this
        init()
    }

    /**
     * Dismisses the trial dialogs, unsubscribes every stored request, and unregisters from
     * EventBus to match the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissTrialDialog()
        unsubscribe(subscription)
        unsubscribe(versionSubscription)
        unsubscribe(projectSubscription)
        unsubscribe(userInfoSubscription)
        unsubscribe(rolesSubscription)
        unsubscribe(serverDateSubscription)
        unsubscribe(todoCountSubscription)
        unsubscribe(todoListSubscription)
        unsubscribe(todoFinishListSubscription)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Set to this activity in onCreate and used by listeners and callbacks that need a context.
     */
    internal lateinit var context: MainActivity
    /**
     * Set by getNewVersion for force values 1 and 0; downloadApp reads it with !!, so it must be
     * set before a download starts.
     */
    internal var appVersion: AppVersion? = null

    /**
     * Runs on every return to the screen: app state sync, the daily notification reminder, today's
     * date for the adapter, then server time, roles and user info, each of which can rerun the
     * trial check.
     */
    override fun onResume() {
        super.onResume()
        Utils.syncAppState(this)
        showOpenNotificationDialog()
        todoAdapter.setToday(DateUtils.formatCurrentDate("yyyy.MM.dd"))
        getServerTime()
        getManagerRoles()
        getUserInfo()
        // Called directly as well, so the trial state is applied before the network results
        // arrive.
        showFreeDaysReminderIfNeed()
    }

    /**
     * Uses EventBus's default thread mode, so each event runs on the thread that posted it.
     */
    @Subscribe
    fun onEvent(event: SystemEvent) {
        when (event.type) {
            4, 5, 27 -> {
                getUnreadMessage()
            }

            51 -> {
                getUserInfo()
                getProjectInfo()
            }

            33 -> {
                val todolistid = event.data as Int
                var todo: Todo? = null
                for (item in todoList) {
                    if (item.todolistid == todolistid) {
                        todo = item
                        break
                    }
                }
                todo?.run {
                    Utils.handleTodo(projectid, this, this@MainActivity::toNextTodo)
                }
            }

            45 -> {
                addTaskComment(event.data as Task)
            }
        }
    }

}
