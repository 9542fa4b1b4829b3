/*
 * Decides whether a content pack may be installed or uninstalled, and gives the install screen
 * helpers for network type and download URL. Install checks compare the pack's taxonomy version
 * with the installed one. Uninstall checks ask the pack repository how many packs exist. Both
 * return RxJava Singles mapped to small sealed results that the caller subscribes to. The
 * repositories and the connectivity service are created lazily from the application context on
 * first use.
 */
package edu.nornedor.birds.merlin.packs

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.AndroidViewModel

import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class PackInstallViewModel(
  app: Application,
  private val getTaxonomyVersionUseCase: GetInstalledTaxonomyVersionUseCase
) : AndroidViewModel(app) {

  private val packsRepository: PackRepository by lazy { PackRepository(getApplication()) }
  private val manifestRepository: ManifestRepository by lazy { ManifestRepository.getInstance(getApplication()) }

  private val disposables = CompositeDisposable()

  private val connectivityManager: ConnectivityManager by lazy {
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  }

  private val context: Context
    get() = this.getApplication()

  fun checkInstallPreConditions(pack: PackDto): Single<InstallRequestCondition> {
    return isTaxonomyUpdateRequired(pack)
      .map { isTaxonomyUpdateRequired ->
        if (isTaxonomyUpdateRequired) {
          InstallRequestCondition.RequiresTaxonomyUpdate
        } else {
          InstallRequestCondition.ReadyToInstall
        }
      }
  }

  fun checkUninstallPreConditions(pack: PackDto): Single<UninstallRequestCondition> {
    // Exactly one counted pack maps to LastPack and any other count maps to ReadyToUninstall, so a
    // count of 2 gives ReadyToUninstall. The count runs on the io scheduler and the result is
    // delivered on the main thread.
    return isLastPack()
      .map { isLastPack ->
        if (isLastPack) {
          UninstallRequestCondition.LastPack
        } else {
          UninstallRequestCondition.ReadyToUninstall
        }
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
  }

  fun getDownloadUrl(pack: PackDto): String {
    // No separator is inserted, so the base URL must already end where the file name begins.
    return "${manifestRepository.basePackDownloadUrl}${pack.downloadFileName}"
  }

  private fun isLastPack(): Single<Boolean> {
    return packsRepository.countPacks()
      .map { numPacks ->
        numPacks == 1
      }
  }

  fun isMobileNetwork(): Boolean {
    // This reflects whether the active network is metered, not its transport type.
    return connectivityManager.isActiveNetworkMetered
  }

  private fun isTaxonomyUpdateRequired(pack: PackDto): Single<Boolean> {
    return getTaxonomyVersionUseCase.getInstalledTaxonomyVersion()
      .map { installedTaxonomyVersion ->
        val packTaxonomyVersion = pack.taxonomyVersion?.toDoubleOrNull() ?: 0.0
        val currentTaxonomyVersion = installedTaxonomyVersion.toDoubleOrNull() ?: 0.0

        Timber.v("isTaxonomyUpdateRequired(): $packTaxonomyVersion vs $currentTaxonomyVersion")
        packTaxonomyVersion > currentTaxonomyVersion
      }
  }

  override fun onCleared() {
    disposables.clear()

    super.onCleared()
  }

  sealed class InstallRequestCondition {
    object RequiresTaxonomyUpdate : InstallRequestCondition()
    object ReadyToInstall : InstallRequestCondition()
  }

  sealed class UninstallRequestCondition {
    object LastPack : UninstallRequestCondition()
    object ReadyToUninstall : UninstallRequestCondition()
  }
}
