/*
 * Shows a Falke status view inside the given container and keeps it in step with two view-model
 * streams. Once the helper is registered as a lifecycle observer, onCreate builds the view, places
 * it in the container and observes both falkeState and activation. State updates only feed the
 * view's adapter and refresh it. Activation updates report a Boolean to the callback, set the
 * adapter's activated flag, and decide whether the container is shown or hidden. Taps on the view
 * go to the optional interaction handler set at creation.
 */
package edu.nornedor.birds.merlin.swarovski

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.labs.merlinbirdid.swarovski.falke.FalkeActivationState
import com.labs.merlinbirdid.swarovski.falke.FalkeState
import com.labs.merlinbirdid.swarovski.falke.FalkeViewModel
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusView
import com.labs.merlinbirdid.swarovski.falke.view.FalkeStatusViewAdapter

import timber.log.Timber

/**
 * Bridges Swarovski Falke library with the app concept of [FalkeStatusView] shown in the given container.
 *
 * Observes [FalkeViewModel] and updates the status view.
 */
class FalkeStatusViewHelper(
    private val fragment: Fragment,
    private val statusViewContainer: ViewGroup,
    private val falkeViewModel: FalkeViewModel,
    private val statusViewClickHandler: FalkeStatusView.StatusViewInteraction? = null,
    private val onFalkeActivation: ((Boolean) -> Unit)? = null
) : DefaultLifecycleObserver {

    /**
     * Read during construction, so the fragment must already be attached to a context when the
     * helper is built.
     */
    private val context = fragment.requireContext()
    private var falkeStatusView: FalkeStatusView? = null

    override fun onCreate(owner: LifecycleOwner) {
        setupFalkeStatusView()

        falkeViewModel.falkeState.observe(owner, falkeStateObserver)
        falkeViewModel.activation.observe(owner, activationObserver)
    }

    /**
     * Never changes visibility; only activationObserver shows or hides the container.
     */
    private val falkeStateObserver = Observer<FalkeState> {
        Timber.v("falkeStateObserver -> $it")
        falkeStatusView?.apply {
            adapter?.state = it
            refresh()
        }
    }

    private val activationObserver = Observer<FalkeActivationState> {
        Timber.v("activationObserver -> $it")
        // Any activation value other than Activated counts as false, so every other state reports
        // false and hides the container.
        onFalkeActivation?.invoke(it is FalkeActivationState.Activated)
        falkeStatusView?.apply {
            adapter?.isActivated = it is FalkeActivationState.Activated
            refresh()
        }

        if (it is FalkeActivationState.Activated) {
            showFalkeStatusView()
        } else {
            hideFalkeStatusView()
        }
    }

    private fun setupFalkeStatusView() {
        falkeStatusView = createFalkeStatusView()
        statusViewContainer.apply {
            // Removes any earlier views so the container holds just this one.
            removeAllViews()
            addView(falkeStatusView)
        }
    }

    private fun hideFalkeStatusView() {
        statusViewContainer.visibility = View.GONE
        falkeStatusView?.refresh()
    }

    private fun showFalkeStatusView() {
        statusViewContainer.visibility = View.VISIBLE
        falkeStatusView?.refresh()
    }

    private fun createFalkeStatusView(): FalkeStatusView {
        return FalkeStatusView.create(context)
            .apply {
                adapter = FalkeStatusViewAdapter(context)
                interaction = statusViewClickHandler
                // Visibility is controlled on the container, so the view itself stays visible.
                visibility = View.VISIBLE
            }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // A null activity gives false here, so nothing is hidden when the fragment is detached.
        if (fragment.activity?.isFinishing == true) {
            hideFalkeStatusView()
        }
    }
}
