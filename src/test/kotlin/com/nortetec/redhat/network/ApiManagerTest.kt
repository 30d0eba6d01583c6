/*
 * Drives each ApiManager call through the real network path against BackendServer and compares
 * what the callbacks deliver. one and list record the result and then pump the main looper through
 * waitFor until something is recorded. Unit means "no answer yet", so a success that carries null
 * data still ends the wait. one also requires onStart to run before the call returns, and it
 * records "off main" for a success delivered off the main thread. Calls that need a token first
 * use AppTest.login.
 */
package com.nortetec.redhat.network

import android.os.Looper
import com.nortetec.redhat.AppTest
import com.nortetec.redhat.data.*
import com.nortetec.redhat.helper.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import java.time.LocalDateTime

/** Each call family through the real ApiManager against the stand-in; a failure comes back as "!msg". */
class ApiManagerTest : AppTest() {
    /**
     * A getter, so each use asks ApiManager.getInstance() again.
     */
    private val api get() = ApiManager.getInstance()

    private fun <T> one(call: (SingleDataCallback<T>) -> Unit): Any? {
        var out: Any? = Unit
        var started = false
        call(object : SingleDataCallback<T>() {
            override fun onStart() { started = true }
            override fun onSuccess(data: T?) { out = if (Looper.myLooper() == Looper.getMainLooper()) data else "off main" }
            override fun onFailed(msg: String?) { out = "!$msg" }
        })
        assertTrue(started)
        waitFor { out != Unit }
        return out
    }

    private fun <T> list(call: (ListDataCallback<T>) -> Unit): Any? {
        var out: Any? = Unit
        call(object : ListDataCallback<T>() {
            override fun onSuccess(list: List<T>?) { out = list }
            override fun onFailed(msg: String?) { out = "!$msg" }
        })
        waitFor { out != Unit }
        return out
    }

    @Test
    fun smsCodeAndLogin() {
        server.load("{${baseData()}}")
        assertEquals("!手机号格式错误", one<String> { api.sendCode("12345", it) })
        assertEquals("!该手机号未注册", one<String> { api.sendCode("13900000009", it) })
        assertEquals("!该手机号已注册", one<String> { api.sendCodeForRegister("13800000001", it) })
        assertEquals("验证码已发送", one<String> { api.sendCode("13800000001", it) })
        val code = server.lastCode("13800000001")
        // A code with an extra leading character is refused, and the correct code with project 2
        // logs into that project.
        assertEquals("!验证码错误", one<User> { api.login("13800000001", "x$code", 0, it) })
        val user = one<User> { api.login("13800000001", code, 2, it) } as User
        assertEquals(listOf(1, 2, "滨江项目"), listOf(user.userid, user.projectid, user.projectname))
        assertTrue(user.token!!.isNotEmpty())
        // A code that has been used once is refused the second time.
        assertEquals("!验证码错误", one<User> { api.login("13800000001", code, 2, it) })
    }

    @Test
    fun projectsUserAndRolesNeedAKnownToken() {
        server.load("{${baseData()}}")
        PreferencesHelper.instance.token = "unknown"
        // Before login, an unknown token gets the session-expired failure.
        assertEquals("!登录已失效，请重新登录", list<Project> { api.getProjectList(it) })
        login("13800000001")
        val projects = list<Project> { api.getProjectList(it) } as List<Project>
        assertEquals(listOf("城南项目", "滨江项目"), projects.map { it.name })
        val roles = list<ManagerRole> { api.getManagerRoles(1, it) } as List<ManagerRole>
        assertEquals(listOf("P01" to 1), roles.map { it.module to it.role })
        val user = one<User> { api.getUserInfo(2, it) } as User
        // getUserInfo for project 2 returns that project's name together with the current token.
        assertEquals(listOf("滨江项目", PreferencesHelper.instance.token), listOf(user.projectname, user.token))
        assertEquals("!您不是该组织成员", one<Project> { api.getProjectInfo(3, it) })
    }

    @Test
    fun todosListPendAndHandle() {
        server.load("""{${baseData()}, "tasks":[{"taskid":5,"projectid":1,"title":"浇筑"}],
            "todos":[{"todolistid":1,"projectid":1,"userid":1,"type":3,"refid":5,"state":1},
                     {"todolistid":2,"projectid":1,"userid":1,"type":2,"state":0},
                     {"todolistid":3,"projectid":1,"userid":2,"type":2,"state":0}]}""")
        login("13800000001")
        fun todos() = (list<Todo> { api.getTodoList(1, it) } as List<Todo>).map { it.todolistid to it.state }
        assertEquals(listOf(2 to 0, 1 to 1), todos())
        assertEquals("浇筑", ((list<Todo> { api.getTodoList(1, it) } as List<Todo>)[1].refdata as Map<*, *>)["title"])
        assertEquals("ok", one<String> { api.pendingTodo(1, 2, it) })
        assertEquals("ok", one<String> { api.handleTodo(1, 1, it) })
        assertEquals(listOf(2 to 1), todos())
        assertEquals(listOf(1), (list<Todo> { api.getTodoFinishList(1, it) } as List<Todo>).map { it.todolistid })
        val count = one<TodoCount> { api.getTodoCount(1, it) } as TodoCount
        assertEquals(1 to 1, count.nofinishcount to count.finishcount)
        assertEquals("!待办已处理", one<String> { api.handleTodo(1, 1, it) })
        assertEquals("!待办不存在", one<String> { api.pendingTodo(1, 3, it) })
    }

    @Test
    fun tasksCreateChangeCheckAndComment() {
        server.load("{${baseData()}}")
        login("13800000001")
        // Dates go in dotted and come back as ISO date-times at midnight.
        val mini = TaskMini().apply { name = "放线"; startdate = "2026.12.01"; enddate = "2026.12.03" }
        val task = one<Task> { api.createTask(1, mini, it) } as Task
        assertEquals(listOf("放线", "2026-12-01T00:00:00", "2026-12-03T00:00:00", "张工"),
            listOf(task.title, task.startdate, task.enddate, task.resusername))
        val voice = one<Task> { api.createTaskByVoice(1, 3, "明天浇筑", it) } as Task
        assertEquals(LocalDate.now().plusDays(1).toString() + "T00:00:00", voice.startdate)
        assertEquals(1, (one<Task> { api.updateTaskState(task.taskid, 1, 1, it) } as Task).state)
        // Setting the state a task already has is refused.
        assertEquals("!任务状态已变更", one<Task> { api.updateTaskState(task.taskid, 1, 1, it) })
        assertEquals("ok", one<String> { api.checkTask(task.taskid, -1, it) })
        // The check result is visible only on the server side, through taskCheckState.
        assertEquals(-1, server.taskCheckState(task.taskid))
        assertEquals("已进场", (one<TaskHistory> { api.addTaskComment(task.taskid, 1, "已进场", "", it) }
                as TaskHistory).content)
        assertEquals("已进场", (one<Task> { api.getTaskDetail(task.taskid, it) } as Task).lastcommentcontent)
        assertEquals("!任务不存在", one<Task> { api.getTaskDetail(99, it) })
    }

    @Test
    fun messagesCloudsAndRefs() {
        server.load("""{${baseData()},
            "messages":[{"msgid":1,"projectid":1,"userid":1,"title":"旧","createdate":"2026-01-01T08:00:00"},
                        {"msgid":2,"projectid":1,"userid":1,"title":"新","createdate":"2026-02-01T08:00:00"},
                        {"msgid":3,"projectid":2,"userid":1,"title":"别处"}],
            "clouds":[{"clouddiskid":4,"projectid":1,"content":"照片"}],
            "items":[{"kind":"file","id":6,"projectid":1,"title":"图纸"}]}""")
        login("13800000001")
        // Unread counts are per project, so project 2's message is not counted. Reading message
        // 2's detail drops the count from 2 to 1.
        assertEquals(2, one<Int> { api.getUnreadMessage(0, 1, it) })
        // Messages come newest first by createdate.
        assertEquals(listOf("新", "旧"), (list<Message> { api.getMessageList(1, it) } as List<Message>).map { it.title })
        assertEquals("新", (one<Message> { api.getMessageDetail(2, it) } as Message).title)
        assertEquals(1, one<Int> { api.getUnreadMessage(0, 1, it) })
        assertEquals("照片", (one<Cloud> { api.getCloudDetail(4, 1, it) } as Cloud).content)
        assertEquals(1, (list<Cloud> { api.getCloudList(1, it) } as List<*>).size)
        assertEquals("图纸", (list<RefItem> { api.getRefList("file", 1, it) } as List<RefItem>)[0].title)
        assertEquals("!内容不存在", one<RefItem> { api.getRefDetail("dynamic", 6, 1, it) })
    }

    @Test
    fun versionAndTimeThenAStoppedServer() {
        server.load("""{"versions":[{"version":"1.0.1","force":0},{"version":"1.2.0","force":1,"content":"修复"}]}""")
        val version = one<AppVersion> { api.getNewVersion("1.0.0", it) } as AppVersion
        // Of the two newer versions the highest is returned, with a download URL on the server's
        // port. Asking from 1.2.0 yields null data.
        assertEquals(listOf("1.2.0", 1, "http://127.0.0.1:18080/download/app_1.2.0.apk"), listOf(version.version, version.force, version.url))
        assertNull(one<AppVersion> { api.getNewVersion("1.2.0", it) })
        val time = LocalDateTime.parse((one<ServerDate> { api.getServerTime(it) } as ServerDate).datetime)
        assertTrue(Math.abs(java.time.Duration.between(time, LocalDateTime.now()).seconds) < 5)
        // Once the server is stopped, the same call fails with the network-failure message.
        server.stop()
        assertEquals("!网络连接失败，请检查网络", one<ServerDate> { api.getServerTime(it) })
    }
}
