/*
 * Declares each backend call as a POST relative to the base URL, for Retrofit to implement. @Field
 * parameters go out as a form body, and Gson fills ApiResponse.data according to the type argument
 * of each Observable. The Observables come from RxJavaCallAdapterFactory and are cold: no request
 * leaves until ApiManager subscribes. The field strings are the backend's names, so renaming a
 * Kotlin parameter is harmless, but changing a @Field string changes the request.
 */
package com.nortetec.redhat.network

import com.nortetec.redhat.data.AppVersion
import com.nortetec.redhat.data.Cloud
import com.nortetec.redhat.data.ManagerRole
import com.nortetec.redhat.data.Message
import com.nortetec.redhat.data.Project
import com.nortetec.redhat.data.RefItem
import com.nortetec.redhat.data.ServerDate
import com.nortetec.redhat.data.Task
import com.nortetec.redhat.data.TaskHistory
import com.nortetec.redhat.data.Todo
import com.nortetec.redhat.data.TodoCount
import com.nortetec.redhat.data.User
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

/** The backend's endpoints; every answer is wrapped in ApiResponse. */
interface ApiService {
    /**
     * type is the literal "login" or "register" supplied by ApiManager.
     */
    @FormUrlEncoded
    @POST("api/sms/send")
    fun sendCode(@Field("phone") phone: String, @Field("type") type: String): Observable<ApiResponse<String>>

    @FormUrlEncoded
    @POST("api/login")
    fun login(@Field("phone") phone: String, @Field("code") code: String,
              @Field("projectid") projectId: Int): Observable<ApiResponse<User>>

    @FormUrlEncoded
    @POST("api/register")
    fun register(@Field("projectname") projectName: String, @Field("phone") phone: String,
                 @Field("code") code: String): Observable<ApiResponse<User>>

    @POST("api/project/list")
    fun getProjectList(): Observable<ApiResponse<List<Project>>>

    @FormUrlEncoded
    @POST("api/project/info")
    fun getProjectInfo(@Field("projectid") projectId: Int): Observable<ApiResponse<Project>>

    @FormUrlEncoded
    @POST("api/project/roles")
    fun getManagerRoles(@Field("projectid") projectId: Int): Observable<ApiResponse<List<ManagerRole>>>

    @FormUrlEncoded
    @POST("api/user/info")
    fun getUserInfo(@Field("projectid") projectId: Int): Observable<ApiResponse<User>>

    /**
     * Like getProjectList, this has no fields and so no form encoding.
     */
    @POST("api/time")
    fun getServerTime(): Observable<ApiResponse<ServerDate>>

    @FormUrlEncoded
    @POST("api/todo/count")
    fun getTodoCount(@Field("projectid") projectId: Int): Observable<ApiResponse<TodoCount>>

    @FormUrlEncoded
    @POST("api/todo/list")
    fun getTodoList(@Field("projectid") projectId: Int): Observable<ApiResponse<List<Todo>>>

    @FormUrlEncoded
    @POST("api/todo/finishlist")
    fun getTodoFinishList(@Field("projectid") projectId: Int): Observable<ApiResponse<List<Todo>>>

    @FormUrlEncoded
    @POST("api/todo/pending")
    fun pendingTodo(@Field("projectid") projectId: Int, @Field("todolistid") todoListId: Int): Observable<ApiResponse<String>>

    @FormUrlEncoded
    @POST("api/todo/handle")
    fun handleTodo(@Field("projectid") projectId: Int, @Field("todolistid") todoListId: Int): Observable<ApiResponse<String>>

    /**
     * data is a bare Int rather than an object.
     */
    @FormUrlEncoded
    @POST("api/message/unread")
    fun getUnreadMessage(@Field("type") type: Int, @Field("projectid") projectId: Int): Observable<ApiResponse<Int>>

    @FormUrlEncoded
    @POST("api/message/list")
    fun getMessageList(@Field("projectid") projectId: Int): Observable<ApiResponse<List<Message>>>

    /**
     * msgid alone is sent, with no project id.
     */
    @FormUrlEncoded
    @POST("api/message/detail")
    fun getMessageDetail(@Field("msgid") msgId: Int): Observable<ApiResponse<Message>>

    @FormUrlEncoded
    @POST("api/version")
    fun getNewVersion(@Field("version") version: String): Observable<ApiResponse<AppVersion>>

    /**
     * Only taskid is sent; unlike most calls here, there is no projectid.
     */
    @FormUrlEncoded
    @POST("api/task/detail")
    fun getTaskDetail(@Field("taskid") taskId: Int): Observable<ApiResponse<Task>>

    /**
     * The dates travel as plain strings; no format is checked here.
     */
    @FormUrlEncoded
    @POST("api/task/create")
    fun createTask(@Field("projectid") projectId: Int, @Field("name") name: String,
                   @Field("plan_workers") planWorkers: Int, @Field("respuserid") respUserId: Int,
                   @Field("startdate") startDate: String, @Field("enddate") endDate: String): Observable<ApiResponse<Task>>

    @FormUrlEncoded
    @POST("api/task/voice")
    fun createTaskByVoice(@Field("projectid") projectId: Int, @Field("length") length: Int,
                          @Field("content") content: String): Observable<ApiResponse<Task>>

    @FormUrlEncoded
    @POST("api/task/state")
    fun updateTaskState(@Field("taskid") taskId: Int, @Field("projectid") projectId: Int,
                        @Field("state") state: Int): Observable<ApiResponse<Task>>

    /**
     * Takes refid rather than a task id, and sends no project id.
     */
    @FormUrlEncoded
    @POST("api/task/check")
    fun checkTask(@Field("refid") refId: Int, @Field("state") state: Int): Observable<ApiResponse<String>>

    /**
     * files is a single string field, not a multipart upload.
     */
    @FormUrlEncoded
    @POST("api/task/comment")
    fun addTaskComment(@Field("taskid") taskId: Int, @Field("projectid") projectId: Int,
                       @Field("remark") remark: String?, @Field("files") files: String): Observable<ApiResponse<TaskHistory>>

    @FormUrlEncoded
    @POST("api/cloud/list")
    fun getCloudList(@Field("projectid") projectId: Int): Observable<ApiResponse<List<Cloud>>>

    @FormUrlEncoded
    @POST("api/cloud/detail")
    fun getCloudDetail(@Field("clouddiskid") cloudDiskId: Int, @Field("projectid") projectId: Int): Observable<ApiResponse<Cloud>>

    /**
     * kind picks the family of items on the backend, but the answer is always decoded as RefItem.
     */
    @FormUrlEncoded
    @POST("api/ref/list")
    fun getRefList(@Field("kind") kind: String, @Field("projectid") projectId: Int): Observable<ApiResponse<List<RefItem>>>

    /**
     * Sends the same kind field as the list, plus the item's id.
     */
    @FormUrlEncoded
    @POST("api/ref/detail")
    fun getRefDetail(@Field("kind") kind: String, @Field("id") id: Int,
                     @Field("projectid") projectId: Int): Observable<ApiResponse<RefItem>>
}
