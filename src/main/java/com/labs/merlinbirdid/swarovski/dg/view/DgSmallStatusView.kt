/*
 * A compact status strip that inflates its binding into itself; each refresh shows it only while
 * the adapter's state is active and binds the adapter's current status DTO.
 */
package com.labs.merlinbirdid.swarovski.dg.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.labs.merlinbirdid.app.databinding.DgSmallStatusViewBinding

class DgSmallStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: DgSmallStatusViewBinding =
            DgSmallStatusViewBinding.inflate(LayoutInflater.from(context), this, true)

    var adapter: DgStatusViewAdapter? = null

    fun refresh() {
        // A null adapter or null state counts as inactive, so the view is hidden.
        visibility = if (adapter?.state?.isActive != true) GONE else VISIBLE
        binding.statusDto = adapter?.statusViewDto
    }
}
