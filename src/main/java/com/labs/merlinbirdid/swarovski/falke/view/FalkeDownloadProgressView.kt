/*
 * Shows the progress of a picture download as a message, a progress bar and a cancel button.
 * Setting progressInfo only hands the value to the internal adapter, which turns it into a
 * FalkeDownloadProgressViewDto. The screen changes only when refresh is called, so callers set
 * progressInfo first and then call refresh.
 */
package com.labs.merlinbirdid.swarovski.falke.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.labs.merlinbirdid.app.databinding.FalkeDownloadProgressViewBinding

import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress

import kotlin.properties.Delegates

@Suppress("unused")
class FalkeDownloadProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Assigning this does not redraw anything; call refresh afterwards.
     */
    var progressInfo: DownloadPictureProgress? by Delegates.observable(null) { _, _, newValue ->
        adapter.downloadProgress = newValue
    }

    internal val adapter: FalkeDownloadProgressViewAdapter = FalkeDownloadProgressViewAdapter(context)

    /**
     * Inflates the layout straight into this view, so no separate addView is needed.
     */
    private val binding: FalkeDownloadProgressViewBinding = FalkeDownloadProgressViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Binds the DTO, animates the bar, then hides the view when no progress is set.
     */
    fun refresh() {
        val viewDto = adapter.dto
        binding.dto = viewDto
        updateProgress()
        animateVisibility()
    }

    private fun updateProgress() {
        // The adapter builds a new DTO on each read, so this copy matches the one bound in
        // refresh.
        val viewDto = adapter.dto
        binding.progressBar.setProgress(viewDto.progress, true)
    }

    private fun animateVisibility() {
        visibility = if (progressInfo == null) View.GONE else View.VISIBLE
    }

    fun setCancelClickListener(clickListener: OnClickListener) {
        binding.cancel.setOnClickListener(clickListener)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): FalkeDownloadProgressView {
            // The view starts hidden, and only refresh with non-null progress shows it.
            val view = FalkeDownloadProgressView(context)
            view.visibility = View.GONE
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }
    }

}
