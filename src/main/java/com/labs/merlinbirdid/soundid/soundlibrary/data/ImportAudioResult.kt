/*
 * Result of an audio import: the created library item on success, or a failure whose error may be
 * null.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.data

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

sealed class ImportAudioResult {
    data class Success(val item: SoundLibraryItem): ImportAudioResult()
    data class Failure(val error: Throwable? = null): ImportAudioResult()
}
