package callback

import com.nortetec.redhat.data.Todo

/** The buttons of a to-do card: pass (go ahead), reject (put aside, reject, refuse), modify. */
interface OnTodoButtonClickListener {
    fun onPass(todo: Todo)
    fun onReject(todo: Todo)
    fun onModify(todo: Todo)
}
