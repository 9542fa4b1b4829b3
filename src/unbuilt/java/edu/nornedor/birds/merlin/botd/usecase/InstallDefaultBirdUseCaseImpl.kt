/*
 * Installs the bundled "merlin" species pack in both its lite and extended forms. Each zip asset
 * is copied into the cache directory, and the installer is given a file URI for the copy.
 * flatMapCompletable starts the lite and extended installs without waiting for one to finish. The
 * returned Completable completes once both installs have completed, and fails if either copy or
 * install fails.
 */
package edu.nornedor.birds.merlin.botd.usecase

import android.content.Context
import android.net.Uri
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.species_packs.install.usecase.InstallDefaultBirdSpeciesPackUseCase
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import timber.log.Timber

internal class InstallDefaultBirdUseCaseImpl(
    private val context: Context,
    private val installDefaultBirdSpeciesPackUseCase: InstallDefaultBirdSpeciesPackUseCase
) : InstallDefaultBirdUseCase {

    /**
     * Both assets are copied on subscription, on io, like the installs.
     */
    override fun installDefaultBird() =
        Observable.defer { getSpeciesPacks() }
            .flatMapCompletable { pair ->
                Timber.v("installDefaultBird(): $pair")

                val (bundle, packType) = pair
                // The installer receives a file URI for the cached copy, not the asset itself.
                val uri = Uri.fromFile(bundle)

                installDefaultBirdSpeciesPackUseCase.install(
                    packId = "merlin",
                    uri = uri,
                    packType = packType
                )
            }
            .doOnSubscribe { Timber.v("installDefaultBird()") }
            .subscribeOn(Schedulers.io())

    private fun getSpeciesPacks(): Observable<Pair<File, SpeciesPackType>> {
        // Both copies finish before either install starts. If the first copy throws, the second is
        // never attempted, and defer passes the exception to the subscriber.
        val lite = copyAssetFileToTemp(context, ASSET_NAME_LITE_PACK)
        val extended = copyAssetFileToTemp(context, ASSET_NAME_EXTENDED_PACK)

        val list = listOf(
            lite to SpeciesPackType.Lite,
            extended to SpeciesPackType.Extended,
        )

        return Observable.fromIterable(list)
    }

    private fun copyAssetFileToTemp(context: Context, assetName: String): File {
        // The copy is named after the asset inside cacheDir. FileOutputStream truncates any
        // existing file of that name, so a repeated install overwrites the earlier copy.
        val outputFile = File(context.cacheDir, assetName)

        // Both streams are closed even if the copy throws. A missing asset reaches the subscriber
        // of installDefaultBird() as an error.
        context.assets.open(assetName).use { inputStream: InputStream ->
            FileOutputStream(outputFile).use { outputStream: FileOutputStream ->
                inputStream.copyTo(outputStream)
            }
        }

        return outputFile
    }

    private companion object {
        const val ASSET_NAME_LITE_PACK = "merlin_0.zip"

        const val ASSET_NAME_EXTENDED_PACK = "merlin_ext_0.zip"
    }

}
