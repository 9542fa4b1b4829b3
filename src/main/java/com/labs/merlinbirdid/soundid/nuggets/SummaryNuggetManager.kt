/*
 * Fills the inline nugget area of a SoundID result item and caches one summary fragment per nugget
 * id. prepareInlineNugget must run first. It shows the first nugget's summary text, wires its
 * click, creates the summary fragment for that id, and returns the id. addInlineNugget and
 * removeInlineNugget then use the id to attach or detach the cached fragment through the given
 * FragmentManager.
 */
package com.labs.merlinbirdid.soundid.nuggets

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.labs.merlinbirdid.app.databinding.SoundIdResultItemBinding
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.ui.NuggetUiFactory
import timber.log.Timber

/**
 * Manages the inline summary nuggets shown in SoundID result items.
 */

class SummaryNuggetManager(private val fragmentManager: FragmentManager) {

  /**
   * Keyed by nuggetId. Entries are never removed here, so a fragment made for an id is reused
   * every time that id is prepared again.
   */
  private val preparedNuggets = mutableMapOf<String, Fragment?>()

  /**
   * Adds the first nugget in the list to the SoundIdResultItem UI.
   */
  fun prepareInlineNugget(
    item: SoundIdResultBundle,
    itemBinding: SoundIdResultItemBinding,
    onNuggetClick: (Nugget) -> Unit
  ): String? {
    val nugget = getNugget(item.nuggets)
    if (nugget != null) {
      itemBinding.includeInlineNugget.root.visibility = View.VISIBLE
      itemBinding.includeInlineNugget.inlineNuggetText.text =
        nugget.summaryView.summaryText.getText()
      itemBinding.includeInlineNugget.inlineNuggetCard.setOnClickListener {
        onNuggetClick.invoke(nugget)
      }
    } else {
      // Items without nuggets hide the area, and the method then returns null.
      itemBinding.includeInlineNugget.root.visibility = View.GONE
    }
    // Callers keep this id to pass to addInlineNugget and removeInlineNugget later.
    return nugget?.nuggetId
  }

  private fun getNugget(nuggets: List<Nugget>): Nugget? =
    if (nuggets.isNotEmpty()) {
      // Only add the first nugget
      val nugget = nuggets.first()
      // A stored null counts as missing, so if the factory returned null earlier, it is asked
      // again on the next prepare.
      if (preparedNuggets[nugget.nuggetId] == null) {
        preparedNuggets[nugget.nuggetId] = NuggetUiFactory.getNuggetSummaryUi(nugget)
      }
      nugget
    } else {
      null
    }

  fun addInlineNugget(
    @IdRes containerId: Int,
    nuggetId: String
  ) {
    val nugget = preparedNuggets[nuggetId]
    if (nugget != null) {
      Timber.v("addInlineNugget() $nuggetId")
      // replace swaps out whatever fragment already sits in containerId. An id that was never
      // prepared, or whose entry is null, does nothing.
      fragmentManager
        .beginTransaction()
        .replace(containerId, nugget)
        .commit()
    }
  }

  fun removeInlineNugget(nuggetId: String) {
    val nugget = preparedNuggets[nuggetId]
    if (nugget != null) {
      Timber.v("removeInlineNugget() $nuggetId")
      fragmentManager
        .beginTransaction()
        .remove(nugget)
        .commit()
    }
  }
}
