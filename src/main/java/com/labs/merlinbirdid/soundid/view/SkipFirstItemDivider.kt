package com.labs.merlinbirdid.soundid.view

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.soundid.live.results.NoCoverageHeaderAdapter

/**
 * A [MaterialDividerItemDecoration] that draws dividers below all items except the first item, when
 * that first item is not a list item but a [NoCoverageHeaderAdapter] header.
 */
class SkipFirstItemDivider(context: Context, orientation: Int) :
    MaterialDividerItemDecoration(context, orientation) {

    override fun shouldDrawDivider(position: Int, adapter: RecyclerView.Adapter<*>?): Boolean {
        // NO_POSITION is -1, so it never gets a divider; when the coverage header fills position
        // 0, that item is skipped too.
        return if (isCoverageWarningDisplayed(adapter)) position > 0 else position >= 0
    }

    /**
     * Checks if a [NoCoverageHeaderAdapter] header is the first adapter of a [ConcatAdapter], in
     * which case the first list item (position 0) is that header.
     */
    private fun isCoverageWarningDisplayed(adapter: RecyclerView.Adapter<*>?): Boolean {
        // Only the first child of a ConcatAdapter is checked; a plain or null adapter gives false,
        // so no item is skipped.
        return (adapter as? ConcatAdapter)?.adapters?.firstOrNull() is NoCoverageHeaderAdapter
    }
}
