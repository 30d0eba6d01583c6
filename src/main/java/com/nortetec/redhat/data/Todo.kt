package com.nortetec.redhat.data

/**
 * One to-do. refdata is left as Gson's generic tree (a map, or a list for type 8) and converted
 * by type where it is shown.
 */
class Todo {
    var todolistid = 0
    var projectid = 0
    var type = 0
    var title: String? = null
    var createdate: String? = null
    var refid = 0
    var refid2 = 0
    var iscompanyproject = 0
    var projectname: String? = null
    var state = 0
    var refdata: Any? = null
}
