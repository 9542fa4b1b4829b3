/*
 * Imports one audio file by chaining three use cases: createItem describes the source, and
 * getConversionOutputUri supplies a WAV destination and library name that replace the item's own.
 * convertAudioUseCase then writes the file. The item passed to close and emitted is the copy
 * carrying the new destination. An error in any step ends the Single, and the later steps do not
 * run.
 */
package edu.nornedor.birds.merlin.audio.conversion

import android.net.Uri
import io.reactivex.Single
import timber.log.Timber

class ConvertAudioInteractorImpl(
    private val convertAudioUseCase: ConvertAudioUseCase,
    private val getConversionOutputParamsUseCase: GetConversionOutputParamsUseCase,
    private val createConversionItemUseCase: CreateConversionItemUseCase,
) : ConvertAudioInteractor {

    /**
     * The destination is released (no longer pending) once the conversion has finished, whether it
     * succeeded or not.
     */
    override fun convert(audioUri: Uri): Single<AudioConversionItem> =
        createConversionItemUseCase.createItem(audioUri)
            .flatMap { item ->
                getConversionOutputParamsUseCase.getConversionOutputUri(item)
                    .map { output -> item.copy(destinationUri = output.uri, name = output.name) }
            }
            .flatMap { item ->
                convertAudioUseCase.convert(item)
                    .doFinally { getConversionOutputParamsUseCase.close(item) }
                    .toSingleDefault(item)
            }
            .doOnSuccess { Timber.v("convert(): $it") }
}
