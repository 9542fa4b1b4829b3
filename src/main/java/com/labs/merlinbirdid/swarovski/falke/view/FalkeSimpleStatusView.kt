/*
 * Shows a status line whose content comes from a FalkeStatusViewAdapter. The owner sets adapter
 * and then calls refresh to push its DTO into the data-bound layout.
 */
package com.labs.merlinbirdid.swarovski.falke.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.labs.merlinbirdid.app.databinding.FalkeSimpleStatusViewBinding

@Suppress("unused")
class FalkeSimpleStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    var adapter: FalkeStatusViewAdapter? = null

    private val binding: FalkeSimpleStatusViewBinding = FalkeSimpleStatusViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * With no adapter set, this binds null to statusDto.
     */
    fun refresh() {
        val viewDto = adapter?.falkeStatusViewDto
        binding.statusDto = viewDto
    }

    companion object {
        @JvmStatic
        fun create(context: Context): FalkeSimpleStatusView {
            // The view starts hidden, spans the parent's width and wraps its height.
            val view = FalkeSimpleStatusView(context)
            view.visibility = View.GONE
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }
    }

}
