/*
 * Exposes the listening-now count as a StateFlow that starts at Loading and is refreshed from the
 * use case when an observed lifecycle owner starts. A fetch runs only when no recent success
 * exists. A success stores its time and emits Success. A failure emits Error only when there has
 * been no success or the last one is at least an hour old, and otherwise leaves the previous state
 * in place. No fetch happens unless this ViewModel is added as an observer of a lifecycle.
 */
package edu.nornedor.birds.merlin.home.listeningnow.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import edu.nornedor.birds.merlin.home.listeningnow.data.ListeningNowDto
import edu.nornedor.birds.merlin.home.listeningnow.usecase.GetListeningNowUseCase
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class ListeningNowViewModel(
    private val getListeningNowUseCase: GetListeningNowUseCase,
) : ViewModel(), DefaultLifecycleObserver {

    sealed class ListeningNowState {

        data class Success(val data: ListeningNowDto) : ListeningNowState()
        data object Loading : ListeningNowState()
        data object Error : ListeningNowState()
    }

    private val _listeningNow = MutableStateFlow<ListeningNowState>(ListeningNowState.Loading)
    val listeningNow: StateFlow<ListeningNowState> = _listeningNow
    /**
     * Set only after a successful fetch; drives both the refresh throttle and the
     * keep-previous-result window.
     */
    private var lastUpdated: LocalDateTime? = null

    override fun onStart(owner: LifecycleOwner) {
        fetchListeningNow()
    }

    private fun fetchListeningNow() {
        Timber.v("fetchListeningNow()")

        if (!requiresUpdate()) return
        Timber.v("fetchListeningNow(): requires update")

        viewModelScope.launch {
            try {
                val dto = getListeningNowUseCase.getListeningNow()

                Timber.v("fetchListeningNow(): $dto")
                lastUpdated = LocalDateTime.now()
                _listeningNow.update { ListeningNowState.Success(data = dto) }
            } catch(e: Exception) {
                Timber.w(e, "fetchListeningNow()")

                // Example: after a success at 10:00, a failure at 10:30 keeps Success, while a
                // failure at 11:05 switches to Error.
                if (!isKeepPreviousResult()) {
                    _listeningNow.update { ListeningNowState.Error }
                }
            }
        }
    }

    private fun isKeepPreviousResult(): Boolean =
        lastUpdated?.let {
            LocalDateTime.now().isBefore(it.plusMinutes(LAST_SUCCESSFUL_RESULT_EXPIRATION_MINUTES))
        } ?: false

    private fun requiresUpdate(): Boolean {
        val lastRequired = LocalDateTime.now().minusMinutes(REFRESH_INTERVAL_MINUTES)

        // Skips only when the state is Success and its timestamp is at most two minutes old.
        return (lastUpdated == null) || (lastUpdated!!.isBefore(lastRequired)) ||
                (_listeningNow.value !is ListeningNowState.Success)
    }

    private companion object {
        const val REFRESH_INTERVAL_MINUTES = 2L
        const val LAST_SUCCESSFUL_RESULT_EXPIRATION_MINUTES = 60L
    }
}
