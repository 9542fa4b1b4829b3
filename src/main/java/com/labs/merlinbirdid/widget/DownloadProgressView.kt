package com.labs.merlinbirdid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.download.DownloadInfo

/**
 * A pack download's progress: a label, a bar (indeterminate while waiting or while the size is
 * unknown) and a cancel button that reports to the [DownloadCancelListener].
 */
class DownloadProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    interface DownloadCancelListener {
        fun downloadCancelled()
    }

    private var listener: DownloadCancelListener? = null

    private val label = TextView(context)

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
    }

    private val cancel = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        contentDescription = context.getString(R.string.cancel)
        setOnClickListener { listener?.downloadCancelled() }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(label)
            addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(cancel)
        notifyReset()
    }

    fun setListener(listener: DownloadCancelListener?) {
        this.listener = listener
    }

    fun notifyWaiting() {
        label.setText(R.string.bird_packages_button_downloading)
        progressBar.isIndeterminate = true
    }

    fun notifyStarted(download: DownloadInfo) {
        notifyProgress(download)
    }

    /** A progress below 0 (size not known yet) shows the bar as indeterminate. */
    fun notifyProgress(download: DownloadInfo) {
        label.setText(R.string.bird_packages_button_downloading)
        val progress = download.progress ?: -1
        progressBar.isIndeterminate = progress < 0
        if (progress >= 0) progressBar.progress = progress
    }

    fun notifyReset() {
        label.text = ""
        progressBar.isIndeterminate = false
        progressBar.progress = 0
    }
}
