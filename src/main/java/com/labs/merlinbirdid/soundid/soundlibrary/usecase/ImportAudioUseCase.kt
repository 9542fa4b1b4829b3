/*
 * Imports audio from a Uri and reports the outcome as a result value in one Single.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import android.net.Uri
import com.labs.merlinbirdid.soundid.soundlibrary.data.ImportAudioResult
import io.reactivex.Single

interface ImportAudioUseCase {

	fun import(audioUri: Uri): Single<ImportAudioResult>

}
