/*
 * Stops a running sound ID recording so that sound playback can start. It binds to RecorderService
 * through RxBoundService, calls stopRecording on the bound service, then closes the service and
 * disposes the binding. The isServiceBound flag stops a second bind while one is active or
 * pending. Completion, an error and release each reset the flag. Release also runs when the view
 * model is cleared. isSoundIdRecording only reads the running state from the use case.
 */
package edu.nornedor.birds.merlin.accounts.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.labs.merlinbirdid.util.RxBoundService
import edu.nornedor.birds.merlin.audio.record.service.RecorderService
import edu.nornedor.birds.merlin.audio.record.usecase.SoundIdRunningStateUseCase
import io.reactivex.disposables.Disposable
import timber.log.Timber

class SoundIdStateViewModel(
  app: Application,
  private val soundIdRunningStateUseCase: SoundIdRunningStateUseCase
) : AndroidViewModel(app) {

  val isSoundIdRecording: Boolean
    get() = soundIdRunningStateUseCase.soundIdRunning

  private var recorderService: RecorderService? = null
  private var bindDisposable: Disposable? = null
  private var isServiceBound = false

  fun stopRecordingForSoundPlayback() {
    Timber.v("stopRecordingForSoundPlayback()")

    bindRecorderService { stopRecording() }
  }

  private fun bindRecorderService(onServiceBound: () -> Unit) {
    Timber.v("bindRecorderService()")

    // The flag is set before subscribing, so a repeated call while the bind is still pending falls
    // to the else branch instead of binding twice.
    if (!isServiceBound) {
      isServiceBound = true

      bindDisposable = RxBoundService
        .create(
          getApplication(),
          RecorderService.getIntent(getApplication())
        )
        .doOnComplete {
          Timber.v("bindRecorderService(): disconnected")
          recorderService = null
          isServiceBound = false
        }
        .subscribe({ binder ->
          recorderService = (binder as RecorderService.LocalBinder).getService()
          onServiceBound()
        } , { ex ->
          Timber.e(ex, "bindRecorderService()")
          recorderService = null
          isServiceBound = false
        })
    } else {
      // Already bound: reuse the existing connection instead of binding again. While a bind is
      // still pending, its own callback performs the action once the service arrives.
      if (recorderService != null) onServiceBound()
    }
  }

  private fun stopRecording() {
    Timber.v("stopRecording()")

    // Close and dispose follow right after the stop, so each bind serves a single stop request.
    recorderService?.stopRecording(RecorderService.StopOptions())
    release()
  }

  private fun release() {
    Timber.v("release()")
    recorderService?.close()
    bindDisposable?.dispose()
    recorderService = null
    isServiceBound = false
  }

  override fun onCleared() {
    Timber.v("onCleared()")
    release()
    super.onCleared()
  }
}
