/*
 * Exercises small callbacks and view bindings against one Contact2Activity that Robolectric
 * builds, and all three tests share it through the lazy activity property. Each test drives a
 * callback and then checks what it left behind: a toast, an alert dialog, a started activity, and
 * that no non-alert dialog is still showing. The toast helper waits for the expected text before
 * it runs that dialog check. The binding test inflates layouts and compares the bound fields with
 * the views found by id.
 */
package com.nortetec.redhat.parts

import android.app.AlertDialog
import android.view.LayoutInflater
import app.binding.ActivitySearchCloudFileBinding
import app.binding.FilterReportBinding
import app.binding.TodoTypeOneBinding
import app.binding.TrialReminderDialogBinding
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownloadProvider
import com.nortetec.redhat.AppTest
import com.nortetec.redhat.R
import com.nortetec.redhat.data.Apply
import com.nortetec.redhat.data.TaskMini
import com.nortetec.redhat.data.User
import com.nortetec.redhat.network.ApiResponse
import com.nortetec.redhat.ui.Contact2Activity
import com.nortetec.redhat.ui.DetailActivity
import com.nortetec.redhat.util.ApplyCallback
import com.nortetec.redhat.util.CloudVoicePlayFailedAction
import com.nortetec.redhat.util.DownloadResultListener
import com.nortetec.redhat.util.JsonTypeToken
import com.nortetec.redhat.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import rx.Observable

/** The small callbacks, each on a screen of the app, and the bindings no screen shows yet. */
class PartsTest : AppTest() {
    /**
     * Lazy, so in taskCallbackBehindCreateTask the server data and the login are in place before
     * the activity is first built.
     */
    private val activity by lazy { Robolectric.buildActivity(Contact2Activity::class.java).setup().get() }

    /**
     * Any shown dialog that is not an AlertDialog counts as a loading indicator, so an open alert
     * such as the one ApplyCallback shows does not fail this check.
     */
    private fun loadingHidden() = assertFalse(ShadowDialog.getShownDialogs().any { it !is AlertDialog && it.isShowing })

    private fun toast(text: String) {
        // The toast is awaited first, and only then is the loading dialog required to be gone.
        waitFor { ShadowToast.getTextOfLatestToast() == text }
        loadingHidden()
    }

    @Test
    fun taskCallbackBehindCreateTask() {
        server.load("{${baseData()}}")
        login("13800000001")
        // A named task with dates is expected to succeed, toast 操作成功 and start DetailActivity for
        // the new task.
        Utils.createTask(activity, 1, TaskMini().apply { name = "钢筋进场"; startdate = "2026.01.05"; enddate = "2026.01.07" })
        toast("操作成功")
        shadowOf(activity).nextStartedActivity.run {
            assertEquals(DetailActivity::class.java.name, component!!.className)
            // The "id" extra must equal the taskid the server recorded, and a missing extra reads
            // as 0.
            assertEquals(server.lastTask()["taskid"], getIntExtra("id", 0))
        }
        // An empty TaskMini has no name, so createTask stops at the 请输入任务名称 toast and starts no
        // activity.
        Utils.createTask(activity, 1, TaskMini())
        toast("请输入任务名称")
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun applyDownloadAndVoiceCallbacks() {
        // Wraps an ApiResponse with this code, a fixed msg and optional data in an
        // Observable.just, which emits once during subscribe.
        fun answer(code: Int, apply: Apply?) = Observable.just(ApiResponse<Apply>().also { it.code = code; it.msg = "审批不存在"; it.data = apply })
        val user = User()
        // Code 0 with data gives an alert titled with the apply's title, and the message's first
        // line numbers the content as "1. ".
        answer(0, Apply().apply { title = "请假申请"; content = "事假一天" }).subscribe(ApplyCallback(activity, activity, user, 0))
        assertEquals("请假申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertEquals("1. 事假一天", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.lines()[0])
        loadingHidden()
        // A non-zero code with no data shows the response's msg as a toast instead.
        answer(1, null).subscribe(ApplyCallback(activity, activity, user, 0))
        toast("审批不存在")

        Robolectric.setupContentProvider(OkDownloadProvider::class.java) // as Android does from the manifest
        // Gives StatFs on the cache directory 100 total, free and available blocks.
        ShadowStatFs.registerStats(activity.cacheDir, 100, 100, 100)
        // Only 9.9.9 is listed, so the loop expects the 9.9.9 download to save and the 0.0.1
        // download to fail with the retry toast.
        server.load("""{"versions":[{"version":"9.9.9","force":0}]}""")
        for ((version, text) in listOf("9.9.9" to "文件已保存到 /sdcard/Documents/app.apk", "0.0.1" to "下载失败,请稍后重试")) {
            // Loading is shown before each enqueue so that toast() can confirm
            // DownloadResultListener hides it on both success and failure.
            activity.showLoading()
            DownloadTask.Builder("http://127.0.0.1:18080/download/app_$version.apk", activity.cacheDir)
                .setFilename("app.apk").build().enqueue(DownloadResultListener(activity, "app.apk"))
            toast(text)
        }

        // CloudVoicePlayFailedAction is used as a plain () -> Unit, and invoking it toasts 语音播放失败.
        val onPlayFailed: () -> Unit = CloudVoicePlayFailedAction(activity)
        onPlayFailed()
        assertEquals("语音播放失败", ShadowToast.getTextOfLatestToast())
        // With JsonTypeToken's type, Gson parses an object into its generic LinkedTreeMap.
        assertEquals(LinkedTreeMap::class.java, Gson().fromJson<Any>("{\"id\":1}", JsonTypeToken().type).javaClass)
    }

    @Test
    fun bindingsInflateTheirLayouts() {
        val inflater = LayoutInflater.from(activity) // each bind throws when a bound view is missing or of another type
        // The text comes from the layout, so this also checks that renew is bound to the intended
        // view.
        assertEquals("续费", TrialReminderDialogBinding.inflate(inflater).renew.text)
        assertEquals("汇报", FilterReportBinding.inflate(inflater).reportText.text)
        TodoTypeOneBinding.inflate(inflater)
        // For included layouts, each nested binding's root must be the very view with that id, and
        // swipeTarget must sit directly inside refresh.
        ActivitySearchCloudFileBinding.inflate(inflater).run {
            assertSame(root.findViewById(R.id.date_picker_view), datePicker.root)
            assertSame(root.findViewById(R.id.filter_view), filterView.root)
            assertSame(refresh, swipeTarget.parent)
        }
    }
}
