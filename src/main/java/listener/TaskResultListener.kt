package listener

import com.nortetec.redhat.data.Task

/** Gets the task an operation returned; it may be null. */
fun interface TaskResultListener {
    fun onResult(task: Task?)
}
