/*
 * Decides on demand whether a taxonomy update may start, based on the shared install-state
 * singleton, and publishes the answer through LiveData. The conditions are checked in order, so
 * when an update is in progress and packs are also installing, the result is AlreadyInProgress.
 */
package edu.nornedor.birds.merlin.packs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.labs.merlinbirdid.service.packs.PackInstallStateManager

import io.reactivex.disposables.CompositeDisposable

class TaxonomyUpdateViewModelV2 : ViewModel() {

  private val packInstallStateManager: PackInstallStateManager = PackInstallStateManager.getInstance()

  private val disposables = CompositeDisposable()

  private val _updateTaxonomyStatus = MutableLiveData<UpdateTaxonomyCondition>()
  val updateTaxonomyStatus: LiveData<UpdateTaxonomyCondition> = _updateTaxonomyStatus

  fun checkUpdateTaxonomyConditions() {
    val status = when {
      packInstallStateManager.isTaxonomyBeingUpdated() -> {
        UpdateTaxonomyCondition.AlreadyInProgress
      }
      packInstallStateManager.isAnyPackBeingInstalled() -> {
        UpdateTaxonomyCondition.PacksAreBeingInstalled
      }
      else -> UpdateTaxonomyCondition.ReadyToUpdate
    }

    // postValue allows calls from any thread. Observers receive the value later on the main
    // thread, and if several values are posted before then, they see only the latest.
    _updateTaxonomyStatus.postValue(status)
  }

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }

  sealed class UpdateTaxonomyCondition {
    object AlreadyInProgress : UpdateTaxonomyCondition()
    object PacksAreBeingInstalled : UpdateTaxonomyCondition()
    object ReadyToUpdate : UpdateTaxonomyCondition()
  }
}
