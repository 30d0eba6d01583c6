package com.nortetec.redhat.data

class ServerDate {
    var datetime: String = ""
}

class ManagerRole {
    var module: String = ""
    var role = 0
}

class AppVersion {
    var version: String? = null
    var force = 0
    var content: String? = null
    var url: String? = null
}

class TodoCount {
    var nofinishcount = 0
    var finishcount = 0
}

class TaskHistory {
    var historyid = 0
    var taskid = 0
    var content: String? = null
    var nickname: String? = null
    var createdate: String? = null
}

/** What the app sends to create a task. */
class TaskMini {
    var name: String = ""
    var plan_workers = 0
    var respuserid = 0
    var respavatar: String? = null
    var respusername: String? = null
    var startdate: String = ""
    var enddate: String = ""
}

class Message {
    var msgid = 0
    var projectid = 0
    var type = 0
    var title: String? = null
    var content: String? = null
    var nickname: String? = null
    var createdate: String? = null
    var isread = 0
}

class Cloud {
    var clouddiskid = 0
    var projectid = 0
    var nickname: String? = null
    var avatar: String? = null
    var content: String? = null
    var createdate: String? = null
}

/**
 * An item a to-do or a push refers to: a file, a project dynamic, an apply, a settlement and the
 * like. They all share this shape.
 */
open class RefItem {
    var id = 0
    var title: String? = null
    var content: String? = null
    var nickname: String? = null
    var createdate: String? = null
    var type = 0
    var state = 0
    var result: String? = null
}

class Apply : RefItem()
class Wuzi : RefItem()
class Zhaocai : RefItem()
class HetongJiesuan : RefItem()
class GongxuYanshou : RefItem()
class LingxingJixie : RefItem()
class LingxingYonggong : RefItem()

/** To-do types that open a detail page with a to-do to finish there. */
object TodoType {
    const val Type203 = 203
    const val Type204 = 204
    const val Type205 = 205
    const val Type304 = 304
    const val Type401 = 401
    const val Type402 = 402
    const val Type403 = 403
    const val Type404 = 404
}
