/*
 * Exposes the reminder settings to the screen as LiveData, reloading them whenever the observed
 * lifecycle starts and after each successful update. Subscriptions to the use-case streams are
 * kept in one CompositeDisposable, which is cleared along with the ViewModel, and errors are only
 * logged.
 */
package edu.nornedor.birds.merlin.settings.ui.birdoftheday

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderSettings
import edu.nornedor.birds.merlin.home.birdoftheday.reminder.usecase.ManageReminderUseCase

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import timber.log.Timber

class BirdOfTheDayReminderViewModel(
  private val manageReminderUseCase: ManageReminderUseCase
) : ViewModel(), DefaultLifecycleObserver {

  private val disposables = CompositeDisposable()

  private val _reminderSettings = MutableLiveData<ReminderSettings>()
  val reminderSettings: LiveData<ReminderSettings> = _reminderSettings

  override fun onStart(owner: LifecycleOwner) {
    emitSettings()
  }

  private fun emitSettings() {
    // postValue lets the result arrive on any thread, and a failed load keeps the previously
    // emitted value.
    manageReminderUseCase.getReminderSettings()
      .subscribeBy(
        onError = { Timber.e(it) },
        onSuccess = { _reminderSettings.postValue(it) }
      )
      .addTo(disposables)
  }

  fun updateReminder(settings: ReminderSettings) {
    // Settings are reread after the update completes, so observers see the use case's stored state
    // rather than the argument passed in.
    manageReminderUseCase.updateReminder(settings)
      .subscribeBy(
        onError = { Timber.e(it) },
        onComplete = { emitSettings() }
      )
      .addTo(disposables)
  }

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }

}
