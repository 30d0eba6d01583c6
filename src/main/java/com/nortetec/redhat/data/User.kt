package com.nortetec.redhat.data

/**
 * The logged-in user within one project. istry 1 marks a trial user whose trial ends at
 * tryenddate.
 */
class User {
    var userid = 0
    var nickname: String? = null
    var avatar: String? = null
    var phonenum: String? = null
    var token: String? = null
    var projectid = 0
    var projectname: String? = null
    var istry = 0
    var tryenddate: String? = null
    var role = 0
    var isgroupheader = 0
    var ismachineoperator = 0
    var isdelete = 0
    var iscompanyproject = 0
    var projectusergroupname: String? = null
}
