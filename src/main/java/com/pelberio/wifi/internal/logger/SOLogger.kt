/*
 * Forwards debug, warning and error messages to optional (tag, message) callbacks. A level whose
 * callback is null is silently dropped.
 */
package com.pelberio.wifi.internal.logger

internal class SOLogger(
    private val debugSink: ((String, String) -> Unit)? = null,
    private val warningSink: ((String, String) -> Unit)? = null,
    private val errorSink: ((String, String) -> Unit)? = null
) {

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
