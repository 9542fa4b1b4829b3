package com.labs.merlinbirdid.soundid.live.nuggets

import com.labs.merlinbirdid.util.AppTracking
import edu.nornedor.birds.merlin.analytics.nuggets.NuggetRequestSource
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.ui.NuggetUiFactory
import edu.nornedor.birds.merlin.nuggets.ui.summary.NuggetSummaryFragment

/**
 * Handles creating [LiveNuggetData] for the given [Nugget]s, and is the communication bridge between
 * the [LiveNuggetAdapter] and the [NuggetSummaryFragment].
 */
internal class LiveNuggetHelper(
    private val adapter: LiveNuggetAdapter
) {

    /** Holds a [Map] of nugget ID to the [LiveNuggetData]. */
    private val preparedNuggets = mutableMapOf<String, LiveNuggetData>()

    /**
     * Prepares [LiveNuggetData] for every nugget in [newList] not prepared yet, and sends the first
     * one to the [LiveNuggetAdapter] to be displayed as the top card.
     * If the first [newList] item is already shown as the top card, then nothing happens.
     */
    fun updateNuggets(newList: List<Nugget>) {
        // One fragment per nugget id is built once and cached. Entries are never removed, so
        // repeat ids reuse their fragment.
        newList.forEach { nugget ->
            if (preparedNuggets[nugget.nuggetId] == null) {
                val nuggetFragment = NuggetUiFactory.getNuggetSummaryUi(nugget, NuggetRequestSource.LiveSoundID)
                (nuggetFragment as NuggetSummaryFragment).apply {
                    setOnVideoClickListener { adapter.onClick(nugget) }
                    setOnCloseClickListener { onCloseClick(nugget) }
                }
                preparedNuggets[nugget.nuggetId] = LiveNuggetData(nuggetFragment, nugget)
            }
        }

        // An empty list gives a null key, so nothing is found and the shown card stays as is.
        preparedNuggets[newList.firstOrNull()?.nuggetId]?.let {
            adapter.updateNuggetData(it)
        }
    }

    /**
     * Stays true after a close, since closing leaves the map as it is.
     */
    fun isNuggetDisplayed() = preparedNuggets.isNotEmpty()

    private fun onCloseClick(nugget: Nugget) {
        AppTracking.onNuggetClosed(nugget.speciesCode, nugget.nuggetId)
        // A later updateNuggets call shows the first nugget again, even the one just closed.
        adapter.updateNuggetData(null)
    }
}
