package com.nortetec.redhat.data

/**
 * A task as the backend sends it. State: 0 not started, 1 in progress, 2 finished (awaiting
 * acceptance), 3 accepted.
 */
class Task {
    var taskid = 0
    var projectid = 0
    var projectname: String? = null
    var title: String? = null
    var remark: String? = null
    var state = 0
    var checkstate = 0
    var startdate: String? = null
    var enddate: String? = null
    var finishpercent = 0
    var visapreparationtype = 0
    var parenttask: Task? = null
    var brothertasklist: List<Task>? = null
    var nickname: String? = null
    var respuserid = 0
    var resusername: String? = null
    var iscompanyproject = 0
    var lastcommentcontent: String? = null
    var createdate: String? = null
}
