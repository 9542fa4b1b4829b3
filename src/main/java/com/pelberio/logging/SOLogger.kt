package com.pelberio.logging

/**
 * This class allows the SO SDK to output different messages (dependent on [debugSink],
 * [warningSink], [errorSink]).
 *
 */
class SOLogger(
    private val debugSink: ((String, String) -> Unit)? = null,
    private val warningSink: ((String, String) -> Unit)? = null,
    private val errorSink: ((String, String) -> Unit)? = null
) {
    /**
     * Every sink is optional; a null sink silently drops messages of that level, which is the
     * default.
     */
    fun d(tag: String, message: String) {
        debugSink?.invoke(tag, message)
    }

    fun w(tag: String, message: String) {
        warningSink?.invoke(tag, message)
    }

    fun e(tag: String, message: String) {
        errorSink?.invoke(tag, message)
    }
}
