/*
 * Builds and shows up to two highlight tooltips on the explore-birds screen. One points at the
 * activity's settings view and one at the locate-me button from the binding. A tooltip is skipped
 * if its preference flag is already set or its target view is missing or not visible.
 * showOnBoarding is the only entry point. It reads the flags through SharedPreferenceHelper and
 * writes each flag when its tooltip is queued, before queue.show() runs.
 */
package edu.nornedor.birds.merlin.explore.ui.onboarding

import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentExploreBirdsBinding
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView

import timber.log.Timber

/**
 * Logic to help decide whether to show onboarding tooltips for filtering and locate me.
 *
 * The two are queued together and each is marked as shown once it has been added to the queue.
 */
class OnBoardingHelper(private val owner: Fragment, private val binding: FragmentExploreBirdsBinding) {

    /**
     * Starts true and becomes false at the start of the first showOnBoarding call, even if nothing
     * ends up queued; only this class can change it.
     */
    var isPending = true
        private set

    /**
     * Read from preferences on every access rather than cached, so a flag written during one call
     * is seen by the next.
     */
    private val isFilterOnBoardingShown: Boolean
        get() = SharedPreferenceHelper.isOnboardingShown(ID_ONBOARDING_FILTER)

    private val isHereNowOnBoardingShown: Boolean
        get() = SharedPreferenceHelper.isOnboardingShown(ID_ONBOARDING_HERENOW)

    private fun setFilterOnBoardingShown() = SharedPreferenceHelper.setOnboardingShown(ID_ONBOARDING_FILTER)
    private fun setHereNowOnBoardingShown() = SharedPreferenceHelper.setOnboardingShown(ID_ONBOARDING_HERENOW)

    /**
     * Resolved from the hosting activity each time; it is null when the fragment has no activity
     * or no view has this id, and the filter tooltip is then skipped.
     */
    private val filterView: View?
        get() = owner.activity?.findViewById(R.id.settings)

    fun showOnBoarding() {
        Timber.v("showOnboarding()")

        isPending = false

        val queue = FancyShowCaseQueue()

        if (!isFilterOnBoardingShown)
            // The flag is set only when a view was actually built, so a missing settings view
            // leaves the flag unset and the tooltip is tried again on a later call.
            getFilterOnboarding()?.let {
                queue.add(it)
                setFilterOnBoardingShown()
            }

        if (!isHereNowOnBoardingShown)
            getHereNowOnboarding()?.let {
                queue.add(it)
                setHereNowOnBoardingShown()
            }

        // The filter tooltip is added first, so it is shown before the locate-me one.
        queue.show()
    }

    private fun getFilterOnboarding(): FancyShowCaseView? {
        // The builder is reached only when filterView is non-null, which implies an attached
        // activity, so requireActivity and requireContext do not throw on this path.
        return filterView?.let {
            FancyShowCaseView.Builder(owner.requireActivity())
                .closeOnTouch(true)
                .focusOn(it)
                .backgroundColor(ContextCompat.getColor(owner.requireContext(), R.color.tooltip_background))
                .customView(R.layout.tooltip_explore_birds_filter, null)
                .build()
        }
    }

    private fun getHereNowOnboarding(): FancyShowCaseView? {
        // INVISIBLE and GONE both return null, which leaves the here-now flag unset for a later
        // attempt.
        return if (binding.hereNow.visibility == View.VISIBLE)
            FancyShowCaseView.Builder(owner.requireActivity())
                .closeOnTouch(true)
                .focusOn(binding.hereNow)
                .backgroundColor(ContextCompat.getColor(owner.requireContext(), R.color.tooltip_background))
                .customView(R.layout.tooltip_explore_birds_locate_me, null)
                .build()
        else null
    }

    private companion object {
        /**
         * Ids under which the shown flags are stored; renaming one makes its tooltip eligible
         * again.
         */
        const val ID_ONBOARDING_FILTER = "exploreBirds.filter"
        const val ID_ONBOARDING_HERENOW = "exploreBirds.hereNow"
    }
}
