/*
 * Lifecycle observer that reads the binocular device state once when its owner is created. If that
 * state requires onboarding, it shows a dialog. Yes starts the external activation flow, Learn
 * more opens the settings screen and the checkbox stores the don't-ask-again choice through the
 * view model. The subscription sits in a CompositeDisposable that is cleared in onDestroy, so a
 * late result cannot build a dialog after the owner is gone.
 */
package edu.nornedor.birds.merlin.home

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.afollestad.materialdialogs.MaterialDialog
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.settings.swarovski.SwarovskiSettingsActivity
import com.labs.merlinbirdid.app.settings.swarovski.SwarovskiSettingsViewModel

import edu.nornedor.birds.falke.steeringapp.GetDeviceActivationFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import timber.log.Timber

class SwaroOnBoardingHelper(
    private val context: Context,
    private val swaroSettingsViewModel: SwarovskiSettingsViewModel
) : DefaultLifecycleObserver {

    /**
     * Holds the device-state subscription so that onDestroy can dispose of it.
     */
    private val disposables = CompositeDisposable()

    private fun observeSwaroDeviceSettings() {
        // The result is handled through onSuccess, so it arrives at most once. It is moved to the
        // main thread because the handler may build and show a dialog.
        swaroSettingsViewModel.getDeviceState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = Timber::e,
                onSuccess = ::handleSwaroDeviceState
            )
            .addTo(disposables)
    }

    internal fun handleSwaroDeviceState(state: SwarovskiSettingsViewModel.SwarovskiDeviceState) {
        if (state.isMustShowOnBoarding) {
            showSwaroDeviceOnBoarding()
        }
    }

    private fun showSwaroDeviceOnBoarding() {
        MaterialDialog.Builder(context)
            .title(R.string.swarovski_optik)
            .content(R.string.activate_swaro_device_alert)
            .positiveText(R.string.yes)
            .neutralText(R.string.learn_more)
            .negativeText(R.string.not_right_now)
            .checkBoxPromptRes(R.string.dont_show_again, false) { _, isChecked ->
                Timber.v("showSwarovskiOnboarding(): don't ask again = %s", isChecked)
                // This runs on every checkbox toggle, so the stored preference follows each change
                // rather than only the final state.
                swaroSettingsViewModel.setOnboardingDontAskAgain(isChecked)
            }
            .onPositive { _, _ ->
                startSwaroDeviceActivationFlow()
            }
            .onNeutral { _, _ ->
                openSwarovskiSettings()
            }
            .show()
    }

    private fun openSwarovskiSettings() {
        context.startActivity(SwarovskiSettingsActivity.getIntent(context))
    }

    private fun startSwaroDeviceActivationFlow() {
        Timber.v("startSwaroDeviceActivationFlow()")

        // Any exception while building or starting the activation intent, such as no activity
        // being available, falls back to opening the settings screen.
        try {
            val intent = GetDeviceActivationFlow.getIntent()
            context.startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e, "startSwaroDeviceActivationFlow()")
            openSwarovskiSettings()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        observeSwaroDeviceSettings()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // clear disposes of the current subscription but leaves the container usable, so a later
        // onCreate could subscribe again.
        disposables.clear()
        super.onDestroy(owner)
    }
}
