/*
 * Links the life-list toolbar's sort menu to the stored sort preference. A click on one of the
 * three sort items saves the new option, restyles the menu and notifies the caller, and the
 * selected option's title is shown in bold. The constructor installs the click listener and
 * applies the saved option at once, so the menu must already be inflated into binding.toolbar. The
 * sort entry is hidden while search is expanded and shown again when it collapses.
 */
package edu.nornedor.birds.merlin.lifelist.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MenuItem

import androidx.core.view.children

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentLifelistBinding
import com.labs.merlinbirdid.app.lifelist.LifelistSortOption
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import timber.log.Timber

class SortMenuHelper(
	private val binding: FragmentLifelistBinding,
	private val onSortOptionChanged: (LifelistSortOption) -> Unit
) {

	private fun getSortOption(): LifelistSortOption = SharedPreferenceHelper.getLifelistSortOption()

	/**
	 * Order matters: the click listener is set first, then the labels are styled from the saved
	 * option.
	 */
	init {
		setup()
		updateMenuLabels(getSortOption())
	}

	fun onSearchMenuExpanded() {
		binding.toolbar.menu.findItem(R.id.action_sort)?.isVisible = false
	}

	fun onSearchMenuCollapsed() {
		binding.toolbar.menu.findItem(R.id.action_sort)?.isVisible = true
	}

	private fun setup() {
		binding.toolbar.setOnMenuItemClickListener {
			when (it.itemId) {
				// let { true } throws away the Unit result and reports the click as handled. Other
				// ids return false so they are passed on.
				R.id.sort_by_date_newest_first -> updateSortOption(LifelistSortOption.NEWEST_FIRST).let { true }
				R.id.sort_by_date_oldest_first -> updateSortOption(LifelistSortOption.OLDEST_FIRST).let { true }
				R.id.sort_by_family -> updateSortOption(LifelistSortOption.TAXON).let { true }
				else -> false
			}
		}
	}

	private fun updateSortOption(option: LifelistSortOption) {
		Timber.v("updateSortOption(): option = %s", option)
		// Choosing the current option again neither writes the preference nor calls
		// onSortOptionChanged.
		if (option != getSortOption()) {
			SharedPreferenceHelper.setLifelistSortOption(option)
			updateMenuLabels(option)
			onSortOptionChanged(option)
		} else {
			Timber.v("updateSortOption(): option did not change => $option")
		}
	}

	private fun updateMenuLabels(option: LifelistSortOption) {
		val selectedId = when (option) {
			LifelistSortOption.TAXON -> R.id.sort_by_family
			LifelistSortOption.NEWEST_FIRST -> R.id.sort_by_date_newest_first
			LifelistSortOption.OLDEST_FIRST -> R.id.sort_by_date_oldest_first
		}

		(binding.toolbar.menu.findItem(R.id.action_sort)?.subMenu ?: binding.toolbar.menu).children.forEach { item ->
			normalizeStyle(item)
			// Every item is first reset to a plain title, so only the selected one ends up bold.
			// Items come from the action_sort submenu if there is one, otherwise from the
			// top-level menu.
			if (item.itemId == selectedId) {
				markSelected(item)
			}
		}
	}

	private fun markSelected(item: MenuItem) {
		// The span covers the whole title, so a 12-character title gets BOLD over 0..12.
		val title = SpannableString(item.title).apply {
			setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		}
		item.title = title
	}

	private fun normalizeStyle(item: MenuItem) {
		// toString drops any spans, which removes earlier bolding.
		item.title = item.title.toString()
	}
}
