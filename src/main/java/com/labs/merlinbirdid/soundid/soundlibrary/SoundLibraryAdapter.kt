/*
 * Shows sound library recordings in a paged RecyclerView, one row per item with a subtitle, up to
 * nine common-name pills plus a count of the rest, and a selection checkbox. Each view holder gets
 * two position-based callbacks; the adapter turns the position back into an item and passes it to
 * its constructor's handlers. Binding reads the selected state from selectionChecker. Rows expose
 * their item and position to recyclerview-selection through getItemDetails.
 */
package com.labs.merlinbirdid.soundid.soundlibrary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SoundLibraryItemBinding
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.selection.SelectionChecker

import kotlin.math.min

class SoundLibraryAdapter(
    private val onItemClicked: (SoundLibraryItem) -> Unit,
    private val onItemSelectionShortcutClicked: (SoundLibraryItem, Boolean) -> Unit
) : PagedListAdapter<SoundLibraryItem, SoundLibraryAdapter.SoundLibraryItemViewHolder>(SoundLibraryEntryDataDiffCallback()) {

    init {
        // Stable ids come from getItemId, which lets RecyclerView match rows to recordings across
        // list updates.
        setHasStableIds(true)
    }

    /**
     * Must be set before rows are bound, because onBindViewHolder binds a non-null item only while
     * a checker is present.
     */
    var selectionChecker: SelectionChecker<SoundLibraryItem>? = null

    fun getItemAt(position: Int): SoundLibraryItem? {
        return getItem(position)
    }

    fun getPosition(item: SoundLibraryItem): Int {
        // Linear scan of the loaded list by recordingId. It returns -1 when there is no current
        // list or no match, and null placeholders never match.
        return currentList?.indexOfFirst { it?.recordingId == item.recordingId } ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundLibraryItemViewHolder {
        val binding = SoundLibraryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Both callbacks take the holder's position at click time and fetch the item then, so a
        // click at an unloaded placeholder position does nothing.
        val getItemFunc: (Int) -> Unit = { index -> getItem(index)?.let(onItemClicked) }
        val fireIntentFunc: (Int, Boolean) -> Unit = { index, selected ->
            getItem(index)?.let {
                onItemSelectionShortcutClicked(it, selected)
            }
        }
        return SoundLibraryItemViewHolder(binding, getItemFunc, fireIntentFunc)
    }

    override fun onBindViewHolder(holder: SoundLibraryItemViewHolder, position: Int) {
        val item = getItem(position)
        // Paged lists return null for placeholder positions, and these are shown as an empty,
        // unactivated row.
        if (item == null) {
            holder.clear()
        } else {
            selectionChecker?.let {  checker ->
                holder.bind(item, checker.isSelected(item))
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return getItem(position)?.recordingId ?: -1L
    }

    class SoundLibraryItemViewHolder(
        private val binding: SoundLibraryItemBinding,
        private val onItemClicked: (position: Int) -> Unit,
        private val onItemSelectionShortcutClicked: (position: Int, checked: Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun clear() {
            binding.item = null
            binding.root.isActivated = false
        }

        fun bind(entry: SoundLibraryItem, isSelected: Boolean = false) {
            // Common-name pills are rebuilt only for entries that have a location. A recycled holder
            // drops the last entry's pills and count first, so an entry without one shows none.
            binding.commonNames.removeAllViews()
            binding.more.visibility = View.GONE
            entry.location?.let { bindCommonNames(entry) }
            binding.item = entry
            binding.subtitle.text = SoundLibraryItemSubtitleFormatter.getSubtitle(entry)
            binding.itemCheck.isChecked = isSelected
            // bindingAdapterPosition is read when the checkbox changes, not at bind time, so the
            // position follows later moves of the row.
            binding.itemCheck.setOnCheckedChangeListener { _, isChecked -> onItemSelectionShortcutClicked(bindingAdapterPosition, isChecked) }
            binding.root.run {
                isActivated = isSelected
                setOnClickListener { onItemClicked(bindingAdapterPosition) }
            }
        }

        private fun bindCommonNames(entry: SoundLibraryItem) {
            // bind has cleared the recycled holder's pills and count.
            val count = entry.commonNames.size
            if (entry.commonNames.isNotEmpty()) {
                // Example: 12 names give 9 pills and more = 3, which fills the remaining_pills
                // text. With 9 or fewer names, more is 0 and the count stays hidden.
                val pills = min(count, MAX_PILLS)
                for (i in 0 until pills) {
                    addCommonNamePill(entry.commonNames[i])
                }
                val more = count - pills
                if (more > 0) {
                    binding.more.run {
                        text = binding.more.context.getString(R.string.remaining_pills, more)
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        private fun addCommonNamePill(name: String) {
            val context = binding.root.context

            val tv = TextView(context, null, 0, R.style.Widget_Merlin_SoundLibrary_Pill).also {
                it.text = name
            }
            addToCommonNames(tv)
        }

        private fun addToCommonNames(tv: TextView) {
            binding.commonNames.addView(tv)

            val context = binding.root.context
            // The params are read after addView because the parent supplies default params to a
            // view added without any. Left and top margins are kept, and right and bottom come
            // from the pill dimensions.
            val layoutParams = tv.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val leftMargin = layoutParams.leftMargin
                val topMargin = layoutParams.topMargin
                val rightMargin = context.resources.getDimensionPixelSize(R.dimen.sound_library_pill_horizontal_margin)
                val bottomMargin = context.resources.getDimensionPixelSize(R.dimen.sound_library_pill_vertical_margin)

                layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
            }
        }
        fun getItemDetails(): ItemDetailsLookup.ItemDetails<SoundLibraryItem> =
            object : ItemDetailsLookup.ItemDetails<SoundLibraryItem>() {
                override fun getSelectionKey(): SoundLibraryItem {
                    // Throws for a holder that was cleared or never bound, since the selection key
                    // is the item held in the binding.
                    return binding.item ?: throw IllegalArgumentException("SoundLibraryItem in binding is null")
                }

                // RecyclerView reports NO_POSITION here when the holder has no current adapter
                // position.
                override fun getPosition(): Int = bindingAdapterPosition
            }

    }

    private companion object {
        /**
         * Caps the pills that bindCommonNames adds; any further names are summarised by the count
         * in binding.more.
         */
        const val MAX_PILLS = 9
    }
}
