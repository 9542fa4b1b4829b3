/*
 * Maps a touch event to the selection details of the library row under it, so the RecyclerView
 * selection library knows which item a tap or drag started on.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.selection

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryAdapter

class SoundLibraryItemDetailsLookup(
	private val recyclerView: RecyclerView
) : ItemDetailsLookup<SoundLibraryItem>() {

	override fun getItemDetails(event: MotionEvent): ItemDetails<SoundLibraryItem>? {
		// This is null when the touch lands outside every row; returning null tells the selection
		// library that no item is there.
		val child: View? = recyclerView.findChildViewUnder(event.x, event.y)
		return child?.let {
			(recyclerView.getChildViewHolder(child) as? SoundLibraryAdapter.SoundLibraryItemViewHolder)?.getItemDetails()
		}
	}

}
