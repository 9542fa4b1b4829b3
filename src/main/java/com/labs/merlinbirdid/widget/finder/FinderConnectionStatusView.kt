/*
 * Shows a finder connection state as either an icon or a spinner next to a line of text, and is
 * marked deprecated. Every constructor inflates the layout and binds the three views through
 * initView. setState picks one private on* method per FinderConnectionStatus, and each of those
 * sets icon, spinner and text together.
 */
package com.labs.merlinbirdid.widget.finder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.labs.merlinbirdid.app.R

@Deprecated("use new view")
class FinderConnectionStatusView : FrameLayout {

    /**
     * Bound by initView, which every constructor runs, so they are set before any state method.
     */
    lateinit var text: TextView
    lateinit var progress: ProgressBar
    lateinit var icon: ImageView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.dg_small_status_view, this, true)
        // The text and icon ids come from com.ww.roxie.R and the progress id from the app's R, and
        // all three must exist in dg_small_status_view.
        text = findViewById(com.ww.roxie.R.id.text)
        progress = findViewById(R.id.progress)
        icon = findViewById(com.ww.roxie.R.id.icon)
        // Starts in the waiting state, with the spinner showing, until setState is called.
        onUnknown()
    }

    fun setText(text: String) {
        this.text.text = text
    }

    fun setState(state: FinderConnectionStatus?) {
        // A null state falls to onUnknown through else. The four FAILED values share one look and
        // differ only in message.
        when(state) {
            FinderConnectionStatus.CONNECTED -> onConnected()
            FinderConnectionStatus.CONNECTING -> onConnecting()
            FinderConnectionStatus.FAILED -> onFailure(resources.getString(R.string.finder_failure))
            FinderConnectionStatus.FAILED_UNSUPPORTED_SO_DEVICE -> onFailure(resources.getString(R.string.dg_unsupported_version))
            FinderConnectionStatus.FAILED_NO_FINDER_WIFI -> onFailure(resources.getString(R.string.finder_failure_no_finder_wifi))
            FinderConnectionStatus.FAILED_WIFI_OFF -> onFailure(resources.getString(R.string.dg_no_wifi))
            FinderConnectionStatus.DISCONNECTED -> onDisconnected()
            else -> onUnknown()
        }
    }

    private fun onConnected() {
        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_finder_connected))
        icon.visibility = View.VISIBLE
        progress.visibility = View.GONE
        setText(resources.getString(R.string.dg_connected))
    }

    private fun onConnecting() {
        // Only visibility changes here, and the icon keeps whatever drawable the last state gave
        // it.
        icon.visibility = View.GONE
        progress.visibility = View.VISIBLE
        setText(resources.getString(R.string.dg_connecting))
    }

    private fun onDisconnected() {
        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_finder_disconnected))
        icon.visibility = View.VISIBLE
        progress.visibility = View.GONE
        setText(resources.getString(R.string.dg_disconnected))
    }

    /**
     * Uses the disconnected icon, so only the text tells a failure apart from a plain disconnect.
     */
    private fun onFailure(message: String) {
        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_finder_disconnected))
        icon.visibility = View.VISIBLE
        progress.visibility = View.GONE
        setText(message)
    }

    private fun onUnknown() {
        icon.visibility = View.GONE
        progress.visibility = View.VISIBLE
        setText(resources.getString(R.string.finder_status_please_wait))
    }
}
