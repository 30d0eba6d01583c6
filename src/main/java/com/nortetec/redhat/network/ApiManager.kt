/*
 * Builds one Retrofit ApiService on an OkHttp client that adds the saved token to every request.
 * Each endpoint is wrapped in a public method that hands the endpoint's Observable and the
 * caller's callback to call(), which subscribes, so each method starts its request at once. The
 * callback types have to be ApiCallback subtypes for the matching data. For example, a
 * ListDataCallback<Project> is passed where call() expects an ApiCallback<List<Project>>.
 */
package com.nortetec.redhat.network

import com.nortetec.redhat.R
import com.nortetec.redhat.RedHatApplication
import com.nortetec.redhat.data.AppVersion
import com.nortetec.redhat.data.Cloud
import com.nortetec.redhat.data.ManagerRole
import com.nortetec.redhat.data.Message
import com.nortetec.redhat.data.Project
import com.nortetec.redhat.data.RefItem
import com.nortetec.redhat.data.ServerDate
import com.nortetec.redhat.data.Task
import com.nortetec.redhat.data.TaskHistory
import com.nortetec.redhat.data.TaskMini
import com.nortetec.redhat.data.Todo
import com.nortetec.redhat.data.TodoCount
import com.nortetec.redhat.data.User
import com.nortetec.redhat.helper.PreferencesHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Every backend call. The request runs on an io thread; the callback's onStart runs before it on
 * the calling thread, and its result on the main thread. The returned Subscription cancels it.
 */
class ApiManager private constructor(baseUrl: String) {

    /**
     * Built once per ApiManager, so all requests share this client. A connect over 10 s or a read
     * over 15 s fails with an IOException, which ApiErrors turns into the network message.
     */
    private val service: ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = PreferencesHelper.instance.token ?: ""
                // The token is read on every request, not when the client is built, so a new login
                // or a logout applies to the next call. Without a token, the header is sent empty
                // rather than left out.
                chain.proceed(chain.request().newBuilder().header("token", token).build())
            }
            .build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()
        .create(ApiService::class.java)

    /**
     * Unsubscribing the returned Subscription, as BaseActivity.unsubscribe does, stops delivery,
     * so the callback is not reached after its screen has gone.
     */
    private fun <T> call(request: Observable<ApiResponse<T>>, callback: ApiCallback<T>): Subscription =
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)

    /**
     * sendCode and sendCodeForRegister hit the same endpoint and differ only in the type field,
     * "login" or "register".
     */
    fun sendCode(phone: String, callback: SingleDataCallback<String>) = call(service.sendCode(phone, "login"), callback)

    fun sendCodeForRegister(phone: String, callback: SingleDataCallback<String>) =
        call(service.sendCode(phone, "register"), callback)

    fun login(phone: String, code: String, projectId: Int, callback: SingleDataCallback<User>) =
        call(service.login(phone, code, projectId), callback)

    fun register(projectName: String, phone: String, code: String, callback: SingleDataCallback<User>) =
        call(service.register(projectName, phone, code), callback)

    /**
     * The only list call here without a project id; the request carries nothing but the token
     * header.
     */
    fun getProjectList(callback: ListDataCallback<Project>) = call(service.getProjectList(), callback)

    fun getProjectInfo(projectId: Int, callback: SingleDataCallback<Project>) = call(service.getProjectInfo(projectId), callback)

    fun getManagerRoles(projectId: Int, callback: ListDataCallback<ManagerRole>) =
        call(service.getManagerRoles(projectId), callback)

    fun getUserInfo(projectId: Int, callback: SingleDataCallback<User>) = call(service.getUserInfo(projectId), callback)

    fun getServerTime(callback: SingleDataCallback<ServerDate>) = call(service.getServerTime(), callback)

    fun getTodoCount(projectId: Int, callback: SingleDataCallback<TodoCount>) = call(service.getTodoCount(projectId), callback)

    fun getTodoList(projectId: Int, callback: ListDataCallback<Todo>) = call(service.getTodoList(projectId), callback)

    fun getTodoFinishList(projectId: Int, callback: ListDataCallback<Todo>) =
        call(service.getTodoFinishList(projectId), callback)

    /**
     * pendingTodo and handleTodo send the same two fields and differ only in endpoint.
     */
    fun pendingTodo(projectId: Int, todoListId: Int, callback: SingleDataCallback<String>) =
        call(service.pendingTodo(projectId, todoListId), callback)

    fun handleTodo(projectId: Int, todoListId: Int, callback: SingleDataCallback<String>) =
        call(service.handleTodo(projectId, todoListId), callback)

    /**
     * The data is a bare Int for the given message type.
     */
    fun getUnreadMessage(type: Int, projectId: Int, callback: SingleDataCallback<Int>) =
        call(service.getUnreadMessage(type, projectId), callback)

    fun getMessageList(projectId: Int, callback: ListDataCallback<Message>) = call(service.getMessageList(projectId), callback)

    fun getMessageDetail(msgId: Int, callback: SingleDataCallback<Message>) = call(service.getMessageDetail(msgId), callback)

    fun getNewVersion(versionName: String, callback: SingleDataCallback<AppVersion>) =
        call(service.getNewVersion(versionName), callback)

    fun getTaskDetail(taskId: Int, callback: SingleDataCallback<Task>) = call(service.getTaskDetail(taskId), callback)

    /**
     * Only name, plan_workers, respuserid, startdate and enddate are sent from the TaskMini;
     * respavatar and respusername stay on the device.
     */
    fun createTask(projectId: Int, task: TaskMini, callback: SingleDataCallback<Task>) = call(
        service.createTask(projectId, task.name, task.plan_workers, task.respuserid, task.startdate, task.enddate), callback)

    fun createTaskByVoice(projectId: Int, length: Int, content: String, callback: SingleDataCallback<Task>) =
        call(service.createTaskByVoice(projectId, length, content), callback)

    fun updateTaskState(taskId: Int, projectId: Int, state: Int, callback: SingleDataCallback<Task>) =
        call(service.updateTaskState(taskId, projectId, state), callback)

    fun checkTask(refId: Int, state: Int, callback: SingleDataCallback<String>) = call(service.checkTask(refId, state), callback)

    /**
     * A null remark is left out of the form, since Retrofit skips null field values.
     */
    fun addTaskComment(taskId: Int, projectId: Int, remark: String?, files: String, callback: SingleDataCallback<TaskHistory>) =
        call(service.addTaskComment(taskId, projectId, remark, files), callback)

    fun getCloudList(projectId: Int, callback: ListDataCallback<Cloud>) = call(service.getCloudList(projectId), callback)

    fun getCloudDetail(cloudDiskId: Int, projectId: Int, callback: SingleDataCallback<Cloud>) =
        call(service.getCloudDetail(cloudDiskId, projectId), callback)

    /**
     * Whatever kind is asked for, items are parsed as the base RefItem, so none of its subclasses
     * is built here.
     */
    fun getRefList(kind: String, projectId: Int, callback: ListDataCallback<RefItem>) =
        call(service.getRefList(kind, projectId), callback)

    fun getRefDetail(kind: String, id: Int, projectId: Int, callback: SingleDataCallback<RefItem>) =
        call(service.getRefDetail(kind, id, projectId), callback)

    companion object {
        // Kept for the whole process after the first getInstance. RedHatApplication.instance must
        // already be set by then, or reading the lateinit property throws.
        private var instance: ApiManager? = null

        /** The base URL is the `base_url` setting, read on first use. */
        @JvmStatic
        fun getInstance(): ApiManager = instance
            ?: ApiManager(RedHatApplication.instance.getString(R.string.base_url)).also { instance = it }
    }
}
