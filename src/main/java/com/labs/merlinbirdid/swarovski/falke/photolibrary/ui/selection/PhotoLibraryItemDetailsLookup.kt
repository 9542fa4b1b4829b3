/*
 * Turns a touch event into the details of the row under it, and the selection library uses these
 * details to decide what was tapped or dragged.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection

import android.view.MotionEvent

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.FalkePhotoLibraryListAdapter

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

class PhotoLibraryItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<PhotoLibraryItem>(){
    override fun getItemDetails(event: MotionEvent): PhotoLibraryItemDetails? {
        // Returns null when the touch falls between rows; every child's holder must be a
        // PhotoLibraryItemVH, or the cast throws.
        return recyclerView.findChildViewUnder(event.x, event.y)?.let {
            (recyclerView.getChildViewHolder(it) as FalkePhotoLibraryListAdapter.PhotoLibraryItemVH)
                .getItemDetails()
        }
    }
}
