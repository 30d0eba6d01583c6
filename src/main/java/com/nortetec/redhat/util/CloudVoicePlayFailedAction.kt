/*
 * Function object that, when invoked, shows a fixed voice-playback-failed toast in the given
 * context.
 */
package com.nortetec.redhat.util

import android.content.Context

class CloudVoicePlayFailedAction(private val context: Context): () -> Unit {
    override fun invoke() {
        showPlayFailed()
    }

    private fun showPlayFailed() {
        Utils.showToast(context, "语音播放失败")
    }
}
