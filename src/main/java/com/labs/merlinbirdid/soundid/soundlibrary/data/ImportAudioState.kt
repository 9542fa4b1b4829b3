/*
 * States of an audio import: converting, classifying with progress starting at 0, cancelled,
 * success, or error with an optional cause.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.data

sealed class ImportAudioState {
    data class Classifying(val progress: Int = 0): ImportAudioState()
    object Converting : ImportAudioState()
    object Cancelled : ImportAudioState()
    data class Error(val error: Throwable? = null) : ImportAudioState()
    object Success : ImportAudioState()
}
