package com.labs.merlinbirdid.soundid.live.results

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.view.SkipFirstItemDivider
import com.labs.merlinbirdid.util.AppTracking
import edu.nornedor.birds.lichen.R as LichenR

/**
 * Orders incoming live results, highlights new and repeating species, and scrolls the list.
 */
class DisplayResultsHelper(
    private val rv: RecyclerView,
    private val adapter: LiveSoundIdResultsAdapter,
    private val handler: Handler
) {

    // {{{ Divider

    internal val divider: SkipFirstItemDivider by lazy {
        val context = rv.context
        val resources = context.resources
        val space_md = resources.getDimensionPixelSize(LichenR.dimen.space_md)
        val space_sm = resources.getDimensionPixelSize(LichenR.dimen.space_sm)
        val thumbWidth = resources.getDimensionPixelSize(R.dimen.sound_id_result_item_thumbnail_width)

        val divider = SkipFirstItemDivider(context, DividerItemDecoration.VERTICAL)
        // No divider is drawn after the last item.
        divider.setLastItemDecorated(false)
        // Starts the divider past the thumbnail and its spacing. For example, 16 + 8 + 56 gives an
        // inset of 80 px.
        divider.setDividerInsetStart(space_md + space_sm + thumbWidth)
        divider
    }

    // }}} Divider

    // {{{ Public Interface

    init {
        // Added once here. prepareAnimation removes and re-adds this same instance, so it is never
        // attached twice.
        rv.addItemDecoration(divider)
    }

    /**
     * If [isRepeatToTopEnabled], moves repeating birds to top,
     * otherwise shows repeating birds in the same location.
     */
    fun displayResults(
        results: List<SoundIdResultBundle>,
        isRepeatToTopEnabled: Boolean
    ) {
        // Both lists come from the adapter's current state, so they must be computed before
        // submitList changes it.
        val newBirds = getNewBirds(results)
        val repeatingBirds = getRepeatingBirds(results)

        val updatedResults =
            getUpdatedResults(newBirds, repeatingBirds, isRepeatToTopEnabled)
        val animateSpeciesCodes = getAnimateList(newBirds, repeatingBirds)

        // 1. Hide divider & schedule to animate list items
        // 2. Schedule to scroll to the new birds (or to the top, if repeats-to-top is enabled)
        prepareAnimation(animateSpeciesCodes, isRepeatToTopEnabled, newBirds.isNotEmpty())

        // 3. Submit the updated list of live results to the adapter
        adapter.submitList(updatedResults)

        // 4. Log the analytics event for the new birds
        trackNewResults(newBirds)
    }

    /**
     * Animates the 'new results highlight' on [view].
     */
    internal fun animate(view: View) {
        SoundIdTaxonAnimHelper.getBackgroundColorAnimator(view).start()
    }

    /**
     * Scrolls to the top if [isRepeatToTopEnabled], otherwise to the last item
     * when there are new birds.
     */
    internal fun keepLatestTaxonVisible(isRepeatToTopEnabled: Boolean, hasNewBirds: Boolean) {
        val position =
            when {
                isRepeatToTopEnabled -> 0
                // With an empty list this gives -1, which the check below skips.
                hasNewBirds -> adapter.itemCount - 1
                else -> RecyclerView.NO_POSITION
            }

        if (position >= 0) {
            // Posted so the scroll runs after the current pre-draw pass.
            handler.post { rv.scrollToPosition(position) }
        }
    }

    // }}} Public Interface

    // {{{ Highlighting New Birds

    /**
     * Gets the IDs of the species to animate:
     * the new birds that were not present in the result set before,
     * and the repeating birds.
     */
    private fun getAnimateList(
        newBirds: List<SoundIdResultBundle>,
        repeatingBirds: List<SoundIdResultBundle>
    ): Set<String> = (newBirds + repeatingBirds).map { it.taxon.bird.speciesCode }.toSet()

    /**
     * Takes care of
     * 1. hiding the divider while animating,
     * 2. animating the given species,
     * 3. keeping the latest taxon visible.
     */
    private fun prepareAnimation(
        animateSpeciesCodes: Set<String>,
        isRepeatToTopEnabled: Boolean,
        hasNewBirds: Boolean
    ) {
        // One-shot: the listener removes itself on the first pre-draw. Species whose item view is
        // not bound by then are not animated.
        rv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                rv.viewTreeObserver.removeOnPreDrawListener(this)

                rv.removeItemDecoration(divider)

                animateSpeciesCodes.forEach { speciesCode ->
                    val view = rv.findViewWithTag<View>(speciesCode)
                    if (view != null) animate(view)
                }

                keepLatestTaxonVisible(isRepeatToTopEnabled, hasNewBirds)

                rv.addItemDecoration(divider)
                return true
            }
        })
    }

    /**
     * Returns the list to display:
     *
     * 1. [isRepeatToTopEnabled] == true : [newBirds], then [repeatingBirds],
     *                                     then the remaining current results ([getNonRepeatingBirds])
     *
     * 2. [isRepeatToTopEnabled] == false: the current results with [newBirds] appended to the end
     */
    private fun getUpdatedResults(
        newBirds: List<SoundIdResultBundle>,
        repeatingBirds: List<SoundIdResultBundle>,
        isRepeatToTopEnabled: Boolean
    ): List<SoundIdResultBundle> =
        when {
            // Species are matched by species code. For example, current [A, B, C], new [D] and
            // repeating [B] give [D, B, A, C]. Without repeat-to-top the result is [A, B, C, D].
            isRepeatToTopEnabled -> newBirds + repeatingBirds + getNonRepeatingBirds(repeatingBirds)
            else -> adapter.currentList + newBirds
        }

    /**
     * Gets the current results whose species are not among [repeatingBirds]
     */
    private fun getNonRepeatingBirds(repeatingBirds: List<SoundIdResultBundle>) =
        adapter.currentList.filter { bird ->
            repeatingBirds.none { i -> i.taxon.bird.speciesCode == bird.taxon.bird.speciesCode }
        }

    private fun getNewBirds(results: List<SoundIdResultBundle>): List<SoundIdResultBundle> =
        results.filter { adapter.isNew(it) }

    private fun getRepeatingBirds(results: List<SoundIdResultBundle>): List<SoundIdResultBundle> =
        results.filter { adapter.isRepeating(it) }

    /**
     * Log the analytics event for each of the [newBirds]
     */
    private fun trackNewResults(newBirds: List<SoundIdResultBundle>) {
        // One event per new bird. An empty list logs nothing.
        newBirds.forEach {
            AppTracking.onSoundIdLiveBestMatchShown(it.taxon.bird.speciesCode)
        }
    }

    // }}} Highlighting New Birds
}
