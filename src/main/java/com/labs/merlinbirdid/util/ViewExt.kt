package com.labs.merlinbirdid.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private const val DEFAULT_FADE_DURATION = 300L

/**
 * Fades the view in (made visible first) or out (made GONE at the end) over duration
 * milliseconds, from wherever a fade still running has got to.
 */
fun View.fadeTo(visible: Boolean, duration: Long = DEFAULT_FADE_DURATION) {
    animate().cancel()
    if (visible && !isVisible) {
        alpha = 0f
        isVisible = true
    }
    animate()
        .alpha(if (visible) 1f else 0f)
        .setDuration(duration)
        .setInterpolator(FastOutSlowInInterpolator())
        .withEndAction { if (!visible) isVisible = false }
        .start()
}

/**
 * Slides view down into place from above its top edge (open) or back up out of sight, after
 * which it is GONE.
 */
fun slideTo(view: View, open: Boolean) {
    view.animate().cancel()
    if (open) {
        view.isVisible = true
        view.post {
            view.translationY = -view.height.toFloat()
            view.animate().translationY(0f).setDuration(DEFAULT_FADE_DURATION)
                .setInterpolator(FastOutSlowInInterpolator()).start()
        }
    } else {
        view.animate().translationY(-view.height.toFloat()).setDuration(DEFAULT_FADE_DURATION)
            .setInterpolator(FastOutSlowInInterpolator())
            .withEndAction { view.isVisible = false }
            .start()
    }
}

fun View.setSize(width: Int, height: Int) {
    layoutParams = layoutParams.apply {
        this.width = width
        this.height = height
    }
}

@JvmName("setViewSize")
fun setSize(view: View, width: Int, height: Int) = view.setSize(width, height)

fun View.getString(@StringRes resId: Int, vararg formatArgs: Any): String =
    context.getString(resId, *formatArgs)

val ViewGroup.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

@JvmName("layoutInflaterOf")
fun ViewGroup.getLayoutInflater(): LayoutInflater = layoutInflater

/**
 * Whether items above the first fully visible one are scrolled out of sight.
 */
fun hasHiddenItems(recyclerView: RecyclerView): Boolean {
    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return false
    return layoutManager.findFirstCompletelyVisibleItemPosition() > 0
}
