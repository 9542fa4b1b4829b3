/*
 * Turns the fast scroller off while a list is being dragged or is settling, and on again once
 * scrolling stops. It acts only on the family and alphabet fast-scroll RecyclerView subclasses and
 * ignores any other list. As a stateless singleton, the same instance can be added to several
 * lists.
 */
package edu.nornedor.birds.merlin.explore.ui.list

import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.widget.fastscroller.AlphabetFastScrollRecyclerView
import com.labs.merlinbirdid.widget.fastscroller.FamilyFastScrollRecyclerView

@Deprecated(" no longer useful ")
object RvScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Any other state, that is idle, turns the scroller back on.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
            disableFastScroller(recyclerView)
        else
            enableFastScroller(recyclerView)
    }

    private fun enableFastScroller(recyclerView: RecyclerView) {
        // Each subclass is checked on its own and receives the same setting.
        if (recyclerView is FamilyFastScrollRecyclerView)
            recyclerView.isFastScrollerEnabled = true
        else if (recyclerView is AlphabetFastScrollRecyclerView)
           recyclerView.isFastScrollerEnabled = true
    }

    private fun disableFastScroller(recyclerView: RecyclerView) {
        if (recyclerView is FamilyFastScrollRecyclerView)
            recyclerView.isFastScrollerEnabled = false
        else if (recyclerView is AlphabetFastScrollRecyclerView)
            recyclerView.isFastScrollerEnabled = false
    }
}
