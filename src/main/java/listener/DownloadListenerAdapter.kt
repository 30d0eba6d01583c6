package listener

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause

/** A DownloadListener with every callback empty, so a listener overrides only what it needs. */
open class DownloadListenerAdapter : DownloadListener {
    override fun taskStart(task: DownloadTask) {}
    override fun connectTrialStart(task: DownloadTask, requestHeaderFields: MutableMap<String, MutableList<String>>) {}
    override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {}
    override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {}
    override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {}
    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {}
    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {}
    override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {}
    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {}
    override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {}
    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {}
}
