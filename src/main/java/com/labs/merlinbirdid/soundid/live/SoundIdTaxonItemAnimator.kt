/*
 * Highlights a changed result row by fading its background from pale yellow to white over two
 * seconds, while still running the default change animation through super. Both
 * canReuseUpdatedViewHolder overrides return true, so RecyclerView animates a change on the
 * existing holder instead of a separate copy, and the highlight lands on the row the user sees.
 */
package com.labs.merlinbirdid.soundid.live

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class SoundIdTaxonItemAnimator : DefaultItemAnimator() {

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo,
        postInfo: ItemHolderInfo
    ): Boolean {
        // This cast throws if the animator is attached to a list whose holders are not
        // SoundRecognitionViewHolder.
        val holder: LiveSoundIdResultsAdapter.SoundRecognitionViewHolder =
            newHolder as LiveSoundIdResultsAdapter.SoundRecognitionViewHolder
        val anim = ObjectAnimator.ofArgb(holder.itemBinding.root,
            "backgroundColor", START_COLOR, END_COLOR)
        anim.duration = ANIM_DURATION
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Both cancel and end report the holder as finished to RecyclerView.
            override fun onAnimationCancel(animation: Animator) = dispatchAnimationFinished(holder)
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) = dispatchAnimationFinished(holder)
        })
        anim.start()
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder) = true

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>) =
        true

    companion object {
        private const val ANIM_DURATION: Long = 2000
        private val START_COLOR = Color.parseColor("#FFFBD1")
        private const val END_COLOR = Color.WHITE
    }
}
