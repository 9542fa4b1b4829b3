package com.labs.merlinbirdid.soundid.nuggets

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.labs.merlinbirdid.app.databinding.SoundIdResultItemBinding
import edu.nornedor.birds.merlin.analytics.nuggets.NuggetRequestSource
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.data.SummaryContext
import edu.nornedor.birds.merlin.nuggets.data.TextItem
import edu.nornedor.birds.merlin.nuggets.ui.NuggetUiFactory
import edu.nornedor.birds.merlin.nuggets.ui.summary.NuggetSummaryFragment
import timber.log.Timber

/**
 * Loads and adds nuggets inline under SoundID results.
 *
 * This helper prepares a nugget fragment and controls its visibility
 * for a specific result item.
 */
class PlaybackNuggetHelper(
    private val fragmentManager: FragmentManager
) {
    /**
     * [Nugget.nuggetId] and the corresponding fragment.
     */
    private val preparedNuggets = mutableMapOf<String, Fragment>()

    /**
     * Prepares an inline nugget for a result item.
     *
     * @return the id of the added nugget or null
     */
    fun prepareInlineNugget(
        nugget: Nugget,
        itemBinding: SoundIdResultItemBinding,
        onNuggetClick: (Nugget) -> Unit
    ): String? {

        try {
            val nuggetFragment = NuggetUiFactory
                .getNuggetSummaryUi(nugget)

            // The cast throws if the factory returns another kind of fragment; the catch below
            // logs it and the method returns null, so the card is never shown.
            with(nuggetFragment as NuggetSummaryFragment) {
                onVideoClickListener = {
                    onNuggetClick(nugget)
                }
            }
            // Only the first fragment prepared for an id is stored. A later call with the same id
            // builds a new fragment, but add and remove keep using the stored one.
            if (preparedNuggets[nugget.nuggetId] == null) {
                preparedNuggets[nugget.nuggetId] = nuggetFragment
            }

            itemBinding.includeInlineNugget.root.visibility = View.VISIBLE
            itemBinding.includeInlineNugget.inlineNuggetText.text =
                nugget.summaryView.summaryText.getText()
            itemBinding.includeInlineNugget.inlineNuggetCard.setOnClickListener {
                onNuggetClick(nugget)
            }

            return nugget.nuggetId

        } catch (e: Exception) {
            Timber.e("prepareInlineNugget() Failed to prepare nugget ${nugget.nuggetId}")
        }

        return null
    }

    /**
     * @param containerId id of a parent view to attach the nugget to
     * @param nuggetId id of the nugget to add
     */
    fun addInlineNugget(containerId: Int, nuggetId: String) {
        val nugget = preparedNuggets[nuggetId]
        nugget?.let {
            Timber.v("addInlineNugget() $nuggetId")
            // Replace drops any fragment already in the container, so each container shows at most
            // one nugget.
            fragmentManager.beginTransaction().replace(containerId, it).commit()
        }
    }

    fun removeInlineNugget(nuggetId: String) {
        val nugget = preparedNuggets[nuggetId]
        nugget?.let {
            Timber.v("removeInlineNugget() $nuggetId")
            fragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Allows state loss so removal still runs after the host has saved its state. The map is not
     * cleared, so later add calls reuse the removed fragments.
     */
    fun removeAllNuggets() {
        preparedNuggets.values.forEach { nugget ->
            fragmentManager.beginTransaction().remove(nugget).commitAllowingStateLoss()
        }
    }
}
