/*
 * Saves a bitmap as a JPEG at quality 100 into a new, uniquely named spec_*.jpg temp file in the
 * destination folder, then emits that file. The work runs only on subscription. Failures in
 * finding the folder, creating the file or writing it arrive as onError.
 */
package edu.nornedor.birds.merlin.audio.spectrogram

import android.graphics.Bitmap
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream

class SaveSpectrogramUseCaseImpl(
    private val spectrogramDest: SpectrogramStorageDestination
) : SaveSpectrogramUseCase {

    override fun save(bitmap: Bitmap): Single<File> {
        return Single.create<File> {
            try {
                val file = File.createTempFile(
                    PREFIX,
                    SUFFIX,
                    spectrogramDest.getFolder()
                )

                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }

                // If the subscriber has already disposed, nothing is delivered, but the written
                // file stays on disk.
                if (!it.isDisposed) {
                    it.onSuccess(file)
                }
            } catch (ex: Exception) {
                if (!it.isDisposed) {
                    it.onError(ex)
                }
            }
        }
    }

    companion object {
        private const val PREFIX = "spec_"
        private const val SUFFIX = ".jpg"
    }

}
