/*
 * Shows a DG status view inside the given container and keeps it in step with the view model's
 * state. Once the helper is registered as a lifecycle observer, onCreate builds the view, puts it
 * in the container and starts observing dgState. Each state update stores availability, pushes the
 * state into the view's adapter, reports whether DG is active, and shows or hides the container to
 * match. The stored availability decides whether a logo tap reaches the click callback. The
 * container is also hidden on pause when the activity is finishing.
 */
package edu.nornedor.birds.merlin.swarovski

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.labs.merlinbirdid.swarovski.dg.DgState
import com.labs.merlinbirdid.swarovski.dg.DgViewModel
import com.labs.merlinbirdid.swarovski.dg.view.DgStatusView
import com.labs.merlinbirdid.swarovski.dg.view.DgStatusViewAdapter

import timber.log.Timber

/**
 * Bridges Swarovski DG library with the app concept of [DgStatusView] shown in the given container.
 *
 * Observes [DgViewModel] and updates the status view.
 */
class DgStatusViewHelper(
    private val fragment: Fragment,
    private val statusViewContainer: ViewGroup,
    private val dgViewModel: DgViewModel,
    private val onDgStatusViewClick: (() -> Unit)? = null,
    private val onDgActivation: ((Boolean) -> Unit)? = null
) : DefaultLifecycleObserver {

    /**
     * Read while the helper is constructed, so the fragment must already have a context when the
     * helper is built.
     */
    private val context = fragment.requireContext()
    private var dgStatusView: DgStatusView? = null
    /**
     * Set from each observed state and false until the first update arrives, so logo taps do
     * nothing before then.
     */
    private var isDgAvailable = false

    override fun onCreate(owner: LifecycleOwner) {
        setupDgStatusView()

        dgViewModel.dgState.observe(owner, dgStateObserver)
    }

    /**
     * The adapter gets the new state before refresh, and the activation callback runs before the
     * container's visibility changes.
     */
    private val dgStateObserver = Observer<DgState> {
        Timber.v("dgStateObserver -> $it")
        isDgAvailable = it.isAvailable

        dgStatusView?.apply {
            adapter?.state = it
            refresh()
        }
        onDgActivation?.invoke(it.isActive)
        if (it.isActive) {
            showDgStatusView()
        } else {
            hideDgStatusView()
        }
    }

    private fun setupDgStatusView() {
        dgStatusView = createDgStatusView()
        statusViewContainer.apply {
            // Clears the container first so it holds only this view, even if setup runs again.
            removeAllViews()
            addView(dgStatusView)
        }
    }

    private fun hideDgStatusView() {
        Timber.v("hideDgStatusView()")
        statusViewContainer.visibility = View.GONE
        dgStatusView?.refresh()
    }

    private fun showDgStatusView() {
        Timber.v("showDgStatusView()")
        statusViewContainer.visibility = View.VISIBLE
        dgStatusView?.refresh()
    }

    private fun createDgStatusView(): DgStatusView {
        return DgStatusView.create(context)
            .apply {
                setLogoOnClickListener {
                    Timber.v("onIconClick => $isDgAvailable")
                    if (isDgAvailable) {
                        onDgStatusViewClick?.invoke()
                    }
                }
                adapter = DgStatusViewAdapter(context)
                // The view itself stays visible because showing and hiding is done on the
                // container.
                visibility = View.VISIBLE
            }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // The activity is null-checked, so a detached fragment counts as not finishing and nothing
        // is hidden.
        if (fragment.activity?.isFinishing == true) {
            hideDgStatusView()
        }
    }
}
