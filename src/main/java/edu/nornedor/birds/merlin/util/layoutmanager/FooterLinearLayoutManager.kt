package edu.nornedor.birds.merlin.util.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager whose last item sits at the bottom of the list like a footer
 * when all items fit on screen with room to spare; a longer list scrolls as usual.
 */
class FooterLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        if (childCount == 0 || state.isPreLayout) return
        val first = getChildAt(0) ?: return
        val last = getChildAt(childCount - 1) ?: return
        // Only when every item is laid out: the first is item 0 and the last is the footer.
        if (getPosition(first) != 0 || getPosition(last) != itemCount - 1) return
        val gap = height - paddingBottom - getDecoratedBottom(last)
        if (gap > 0) last.offsetTopAndBottom(gap)
    }
}
