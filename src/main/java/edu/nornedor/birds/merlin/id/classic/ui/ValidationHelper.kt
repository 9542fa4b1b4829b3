/*
 * Asks the view model whether packs are installed and, if they are not, sends the owner fragment
 * to the packs-required screen. The result is handled on the main thread, and the subscription is
 * added to the caller's CompositeDisposable, so disposing it cancels a pending check.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.ClassicIdNavGraphDirections
import com.labs.merlinbirdid.util.navigate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class ValidationHelper (private val owner: Fragment,
                        private val viewModel: ClassicIdViewModel,
                        private val disposables: CompositeDisposable) {

    fun validatePacks () {
        viewModel.hasPacksInstalled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = Timber.Forest::e,
                    onSuccess = { hasPacks -> if (!hasPacks!!)  navigatePacksRequired() }
                )
                .addTo(disposables)
    }

    private fun navigatePacksRequired () {
        owner navigate ClassicIdNavGraphDirections.actionOpenPacksRequired()
    }
}
