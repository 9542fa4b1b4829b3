/*
 * Builds a pack definition for a zip file. It takes the pack id from the file name, looks that id
 * up among the packages listed in the install-state manifest, and stores the file path on the
 * match. The work runs on the io scheduler once subscribed.
 */
package edu.nornedor.birds.merlin.packs.usecase

import com.labs.merlinbirdid.packs.Pack
import com.labs.merlinbirdid.packs.PackBuilder
import com.labs.merlinbirdid.service.packs.PackInstallStateManager
import com.labs.merlinbirdid.util.FileUtil
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class GetPackDefinitionUseCaseImpl : GetPackDefinitionUseCase {

  /** Get pack id from file name (without extension). */
  private fun parsePackId(fileName: String): String {
    Timber.v("getPackIdFromFilename(): $fileName")
    // Keeps the text before the first dot, so "birds.v2.zip" yields "birds"; a name with no dot is
    // kept whole.
    return StringUtils.substringBefore(FileUtil.getFileNameOnly(fileName), ".")
  }

  override fun getPackDefinitionFromFileName(fileName: String): Single<Pack> {
    return Single.create<Pack> { emitter ->
      try {
        val packId = parsePackId(fileName).apply {
          Timber.v("getPackDefinitionFromFilename(): $this")
        }
        val packsManifest = PackInstallStateManager.getInstance().packsManifest
        val pack = PackBuilder()
            .getAvailablePackages(packsManifest)
            ?.firstOrNull { it.id == packId }?.apply {
              this.zipFilePath = fileName
            }
        // An unmatched id becomes an error; exceptions thrown above are also passed on as errors.
        pack?.let { emitter.onSuccess(it) } ?: run {
          emitter.onError(RuntimeException("pack not found"))
        }
      } catch (error: Exception) {
        Timber.v(error, "getPackDefinitionFromFileName()")
        emitter.onError(error)
      }
    }.subscribeOn(Schedulers.io())
  }
}
