package com.nortetec.redhat.data

class Project {
    var projectid = 0
    var name: String? = null
    var iscompanyproject = 0
    var officialseal: Seal? = null
    var contractseal: Seal? = null
    var devicesealid = 0

    /** Set on the switch screen only; the backend never sends it. */
    var isSelect = false

    class Seal {
        var fileid = 0
    }
}
