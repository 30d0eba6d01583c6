/*
 * Download listener that reacts only to task end. It hides the loading indicator when the context
 * is a BaseActivity. It then toasts the saved path for a COMPLETED cause, and a retry message for
 * every other cause.
 */
package com.nortetec.redhat.util

import android.content.Context
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.nortetec.redhat.base.ui.BaseActivity
import listener.DownloadListenerAdapter

class DownloadResultListener(private val context: Context,private val fileName: String?):DownloadListenerAdapter() {

    override fun taskEnd(task: DownloadTask, cause: EndCause,realCause: Exception?) {
        if (context is BaseActivity){
            context.hideLoading()
        }
        if (cause == EndCause.COMPLETED){
            Utils.showToast(context,"文件已保存到 /sdcard/Documents/$fileName")
        }else{
            Utils.showToast(context,"下载失败,请稍后重试")
        }
    }

}
