/*
 * Builds the pack status lists for the UI by mapping three LiveData sources into StatusDto entries
 * and concatenating them into packStatus: install flags, active downloads and repository packs.
 * All derived streams are wired once in init, which also triggers creation of the lazy repository.
 * installedPacksStatus and installedPacks each call findAllPacks on their own. Repository
 * resources are released in onCleared.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map

import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.PackStatus
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.data.StatusDto
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.core.util.extensions.combineAndCompute
import com.labs.merlinbirdid.service.packs.PackModelToPackAdapter

import timber.log.Timber

@Deprecated("use PackStateViewModel instead")
class PackStatusViewModel(app: Application) : AndroidViewModel(app) {

  /**
   * Lists are joined as downloading, then installing, then installed, with no de-duplication, so
   * one pack id can appear several times with different statuses.
   */
  val packStatus: MediatorLiveData<List<StatusDto>>
  val installedPacks: LiveData<List<PackDto>>

  private val installing: LiveData<List<StatusDto>>
  private val _downloadingPacks: LiveData<List<StatusDto>>
  val installedPacksStatus: LiveData<List<StatusDto>>

  private val packsRepository: PackRepository by lazy{ PackRepository(getApplication()) }

  init {
    installing = PackInstallStatusLiveData().map { packIdVsInstalling ->
      Timber.d("installing => $packIdVsInstalling")
      // Each map entry becomes one StatusDto, and a false flag yields NONE rather than being
      // dropped.
      packIdVsInstalling.entries.toList().map {
        StatusDto(packId = it.key, status = if (it.value) PackStatus.INSTALLING else PackStatus.NONE)
      }
    }
    installedPacksStatus = packsRepository.findAllPacks().map {
      Timber.d("installedPacks => $it")
      it.map { pack -> StatusDto(pack.packId, PackStatus.INSTALLED, pack.dateInstalled) }
    }
    installedPacks = packsRepository.findAllPacks().map {
      Timber.d("installedPacksDto => $it")
      it.map{ pack -> PackModelToPackAdapter(packsRepository).fromPackModel(pack).toPackDto() }
    }
    _downloadingPacks  = PackDownloadsLiveData().map { downloads ->
          downloads.map { download ->
                  Timber.v("_downloadingPacks => $download")
                  // The pack id comes from the download's file path rather than from any stored
                  // id.
                  StatusDto(packId = fromFileNameToPackId(download.file),
                          status = PackStatus.DOWNLOADING)
          }
      }
    packStatus = _downloadingPacks.combineAndCompute(installing) {
      l1, l2 -> l1+l2
    }.combineAndCompute(installedPacksStatus) { l1, l2 -> l1+l2 }
  }

  fun storePackDownloadId(packId: String, downloadId: Int) {
    packsRepository.storeDownloadId(packId, downloadId)
  }

  /**
   * For example, '/a/x-1.v2.mlms' gives 'x-1' because substringBefore cuts at the first dot, and a
   * name with no slash or dot is returned unchanged.
   */
  private fun fromFileNameToPackId(name: String): String{
    //filepath: '/.../lrcolns1-1551399756167.mlms',
    // we want to return 'lrcolns1-1551399756167'
    return name.substringAfterLast("/").substringBefore(".")
  }

  /**
   * Cleans up the repository before the base class finishes clearing.
   */
  override fun onCleared() {
    packsRepository.cleanUpResources()
    super.onCleared()
  }
}
