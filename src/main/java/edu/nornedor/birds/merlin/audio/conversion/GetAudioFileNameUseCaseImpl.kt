/*
 * Derives a file name by resolving the Uri to an FFmpegKit storage-access parameter and keeping
 * the text after its last slash.
 */
package edu.nornedor.birds.merlin.audio.conversion

import android.content.Context
import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKitConfig

class GetAudioFileNameUseCaseImpl(
    private val context: Context
) : GetAudioFileNameUseCase {

    override fun getFileName(uri: Uri): String? {
        val inputPath = FFmpegKitConfig.getSafParameterForRead(
            context,
            uri
        )
        return if (inputPath != null) {
            inputPath.substringAfterLast("/")
        } else {
            "".substringBeforeLast(".")
        }
    }
}
