package edu.nornedor.birds.merlin.audio.conversion

import android.net.Uri
import io.reactivex.Single

interface GetConversionOutputParamsUseCase {

    /**
     * Get the output params describing where the resulting file of the conversion should be placed.
     */
    fun getConversionOutputUri(item: AudioConversionItem): Single<ConversionOutputParams>

    /**
     * Close the resource after writing.
     */
    fun close(item: AudioConversionItem)

    /**
     * Where the converted file goes: its content URI and the display name actually used. The name
     * may carry a numeric suffix.
     */
    data class ConversionOutputParams(
        val uri: Uri,
        val name: String
    )
}
