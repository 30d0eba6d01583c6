package listener

/** code 0 means text was recognised; length is how many seconds were spoken. */
interface OnVoiceRecognitionFinishedListener {
    fun onVoiceRecognitionFinished(code: Int, length: Int, result: String)
}
