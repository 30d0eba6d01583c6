/*
 * Wraps the platform SpeechRecognizer in a cancellable panel and reports each outcome to one
 * listener. init stores the permission manager; show asks it for RECORD_AUDIO and starts listening
 * from its callback. The recogniser is made on first use with this view as its listener, reused
 * for later sessions and destroyed when the view leaves the window. onResults and onError both
 * hide the panel before reporting, and a blank result is sent down the error path.
 */
package com.nortetec.redhat.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.nortetec.redhat.R
import com.nortetec.redhat.base.ui.PermissionManager
import listener.OnVoiceRecognitionFinishedListener

/**
 * The voice input panel. show() asks for the microphone, then listens with the platform speech
 * recogniser; the listener gets code 0, the seconds spoken and the text, or the recogniser's
 * error code.
 */
class VoiceView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), RecognitionListener {

    /**
     * Stays null until init, and while it is null show does nothing.
     */
    private var permissionManager: PermissionManager? = null
    private var listener: OnVoiceRecognitionFinishedListener? = null
    private var recognizer: SpeechRecognizer? = null
    private var startTime = 0L

    init {
        inflate(context, R.layout.layout_voice, this)
        // Cancel also works before any session, because the null check skips a recogniser that was
        // never created.
        findViewById<View>(R.id.voice_cancel).setOnClickListener {
            recognizer?.cancel()
            visibility = View.GONE
        }
    }

    /** type 0 is the only mode: the spoken text becomes a task. */
    fun init(permissionManager: PermissionManager, type: Int) {
        this.permissionManager = permissionManager
    }

    fun setOnVoiceRecognitionFinishedListener(listener: OnVoiceRecognitionFinishedListener) {
        this.listener = listener
    }

    fun show() {
        permissionManager?.request(Manifest.permission.RECORD_AUDIO) { startListening() }
    }

    private fun startListening() {
        visibility = View.VISIBLE
        // Created once and kept, so later calls to show reuse the same recogniser and listener.
        val speech = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also {
            it.setRecognitionListener(this)
            recognizer = it
        }
        // Elapsed realtime is not moved by wall-clock changes, so the measured length is
        // unaffected by them.
        startTime = SystemClock.elapsedRealtime()
        speech.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"))
    }

    override fun onResults(results: Bundle?) {
        visibility = View.GONE
        // A null bundle, a missing or empty list, or a whitespace-only first candidate all leave
        // text null or empty.
        val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.trim()
        if (text.isNullOrEmpty()) {
            onError(SpeechRecognizer.ERROR_NO_MATCH)
        } else {
            // Integer division truncates, so 2,999 ms gives 2 and anything under one second gives
            // 0.
            val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
            listener?.onVoiceRecognitionFinished(0, seconds, text)
        }
    }

    override fun onError(error: Int) {
        visibility = View.GONE
        Toast.makeText(context, "没有听清，请再说一次", Toast.LENGTH_SHORT).show()
        // Errors always report 0 seconds and empty text, with the recogniser's own code or the
        // ERROR_NO_MATCH passed in from onResults.
        listener?.onVoiceRecognitionFinished(error, 0, "")
    }

    override fun onReadyForSpeech(params: Bundle?) {}
    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}
    override fun onPartialResults(partialResults: Bundle?) {}
    override fun onEvent(eventType: Int, params: Bundle?) {}

    override fun onDetachedFromWindow() {
        // Releases the recogniser; clearing the field makes a later show build a new one.
        recognizer?.destroy()
        recognizer = null
        super.onDetachedFromWindow()
    }
}
