/*
 * Shows a Falke connection status strip fed by a FalkeStatusViewAdapter. The host sets adapter and
 * interaction, then calls refresh, which pulls a newly built status DTO, binds it to the layout,
 * loads the last identification's thumbnail with Glide, updates the pending-picture badge and
 * rebinds click listeners. Strip taps go to onStatusViewClick, and taps on the thumbnail or names
 * pass the state's lastFalkeId to onPhotoLibraryItemClick. create builds a hidden, full-width
 * instance that open and close hand to slideTo.
 */
package com.labs.merlinbirdid.swarovski.falke.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FalkeStatusViewV2Binding
import com.labs.merlinbirdid.util.slideTo
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem
import timber.log.Timber

class FalkeStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: FalkeStatusViewV2Binding =
        FalkeStatusViewV2Binding.inflate(LayoutInflater.from(context), this, true)

    var interaction: StatusViewInteraction? = null

    var adapter: FalkeStatusViewAdapter? = null

    init {
        setExpansionVisibility(attrs, defStyleAttr)
    }

    private fun setExpansionVisibility(attrs: AttributeSet?, defStyleAttr: Int) {
        // Index 0 is read by position rather than through a named styleable constant, so the
        // expansion flag must stay first in the FalkeStatusView styleable; the array is recycled
        // straight after this single read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FalkeStatusView, defStyleAttr, 0)

        // First attribute of the FalkeStatusView styleable
        val isExpansion =
            typedArray.getBoolean(0, false)

        typedArray.recycle()

        with(binding.expansion) {
            visibility = if (isExpansion) VISIBLE else GONE
        }
    }

    /**
     * The adapter caches nothing: every falkeStatusViewDto access rebuilds the DTO. With a null
     * adapter, the binding receives null and Glide a null model.
     */
    fun refresh() {
        Timber.v("refresh()")

        val statusDto = adapter?.falkeStatusViewDto

        Glide
            .with(this)
            .load(
                statusDto?.lastId?.thumbnail
            ).into(binding.thumbnail)

        binding.statusDto = statusDto

        refreshBadge()
        bindLogoClickListener()
        bindLastFalkeIdClickListener()
    }

    private fun refreshBadge() {
        setBadge(getBadgeCount())
    }

    /**
     * The text is set even for 0, but the badge only shows when the count is positive and
     * isShowBadge agrees; e.g. 3 pending pictures with an activated, connected, non-text-only
     * adapter shows "3".
     */
    private fun setBadge(badgeNumber: Int) {
        val isVisible = isShowBadge() && badgeNumber > 0

        binding.apply {
            badge.text = badgeNumber.toString()
            badge.visibility = if (isVisible) VISIBLE else GONE
        }
    }

    /**
     * A null adapter yields 0, which keeps the badge hidden.
     */
    private fun getBadgeCount(): Int {
        return adapter?.run {
            falkeStatusViewDto?.pendingPictures
        } ?: 0
    }

    private fun isShowBadge(): Boolean {
        return getBadgeCount() > 0 &&
                adapter?.isFalkeAvailable == true &&
                adapter?.isTextOnly == false
    }

    private fun bindLogoClickListener() {
        binding.root.setOnClickListener(statusViewClickListener)
    }

    fun open() {
        slideTo(this, true)
    }

    fun close() {
        slideTo(this, false)
    }

    /**
     * Listener properties are initialized after the init block, so refresh must not run during
     * construction or it would bind null listeners.
     */
    private val statusViewClickListener = OnClickListener {
        interaction?.onStatusViewClick()
    }

    private fun bindLastFalkeIdClickListener() {
        binding.thumbnail.setOnClickListener(lastFalkeIdClickListener)
        binding.latest.setOnClickListener(lastFalkeIdClickListener)
        binding.commonName.setOnClickListener(lastFalkeIdClickListener)
    }

    /**
     * Does nothing when the adapter, its state or the last identification is null.
     */
    private val lastFalkeIdClickListener = OnClickListener {
        adapter
            ?.state
            ?.lastFalkeId
            ?.let { falkeId ->
                interaction?.onPhotoLibraryItemClick(falkeId)
            }
    }

    interface StatusViewInteraction {
        fun onPhotoLibraryItemClick(item: PhotoLibraryItem)

        fun onStatusViewClick()
    }

    companion object {
        @JvmStatic
        fun create(context: Context): FalkeStatusView {
            // Starts GONE, so the caller must open it or set its visibility before it appears.
            return FalkeStatusView(context).apply {
                visibility = View.GONE
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
}
