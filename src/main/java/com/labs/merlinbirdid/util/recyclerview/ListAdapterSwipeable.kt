/*
 * Lets a ListAdapter drop single rows, for example on swipe, while recording each item removed
 * since the last outside submitList. Each removal resubmits the current list minus every recorded
 * item. Outside submissions clear the record, and internal ones keep it.
 */
package com.labs.merlinbirdid.util.recyclerview

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class ListAdapterSwipeable<T, VH : RecyclerView.ViewHolder>
    (diffCallback: DiffUtil.ItemCallback<T>) : ListAdapter<T, VH>(diffCallback) {

    private val removedItems = ArrayList<T>()

    override fun submitList(list: List<T>?) {
        submit(list, false)
    }

    private fun submit(list: List<T>?, isLocalSubmit: Boolean) {
        if(!isLocalSubmit) removedItems.clear()
        super.submitList(list)
    }

    /**
     * @return the removed item if found, null otherwise
     */
    fun removeItem(position: Int): T? {
        if(position >= itemCount){
            return null
        }
        val removedItem = this.currentList[position]
        this.removedItems += removedItem
        // currentList updates only after ListAdapter's background diff ends, so subtracting every
        // recorded removal keeps a recent one out. Because minus drops every equal item, removing
        // position 0 of [a, b, a] gives [b].
        val newList = currentList - removedItems
        if(newList.isEmpty()) removedItems.clear()
        this.submit(newList, true)
        return removedItem
    }

    /**
     * @return the removed item if found, null otherwise
     */
    fun removeItem(item: T): T? {
        val index = this.currentList.indexOf(item)
        if(index == -1){
            return null
        }
        return removeItem(index)
    }

    /**
     * Return true if this item should register as active when touched
     */
    open fun isItemSwipeable(viewHolder: RecyclerView.ViewHolder): Boolean {
        return true
    }
}
