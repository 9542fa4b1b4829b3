/*
 * A full-width status panel that inflates its binding into itself and shows a status DTO read from
 * an attached adapter. Callers build it through create, which starts it hidden, then set the
 * adapter and call refresh whenever state changes. Open and close pass true or false to slideTo,
 * and the logo's click listener is set from outside.
 */
package com.labs.merlinbirdid.swarovski.dg.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.labs.merlinbirdid.app.databinding.DgStatusViewBinding
import com.labs.merlinbirdid.util.slideTo

class DgStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: DgStatusViewBinding =
            DgStatusViewBinding.inflate(LayoutInflater.from(context), this, true)

    var adapter: DgStatusViewAdapter? = null

    fun refresh() {
        // Unlike the small view, refresh leaves visibility alone; a null adapter binds a null DTO.
        binding.statusDto = adapter?.statusViewDto
    }

    fun open() {
        slideTo(this, true)
    }

    fun close() {
        slideTo(this, false)
    }

    fun setLogoOnClickListener(onClickListener: View.OnClickListener?) {
        binding.logo.setOnClickListener(onClickListener)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): DgStatusView {
            val dgStatusView = DgStatusView(context)
            // Starts gone, so the panel stays hidden until open is called.
            dgStatusView.visibility = View.GONE
            dgStatusView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return dgStatusView
        }
    }
}
