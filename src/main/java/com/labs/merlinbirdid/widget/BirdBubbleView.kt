/*
 * A FrameLayout that inflates bird_bubble_view into itself when built. @JvmOverloads gives the
 * usual one- to three-argument constructors, and each of them passes 0 as the style resource.
 */
package com.labs.merlinbirdid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.labs.merlinbirdid.app.R

class BirdBubbleView(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int)
    : FrameLayout(context, attrs, defStyle, defStyleRes) {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null,
                defStyleAttr: Int = 0) : this(context, attrs, defStyleAttr, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.bird_bubble_view, this, true)
    }

    /**
     * Looks up the thumbnail view on every call rather than caching it.
     */
    fun getImage(): ImageView = findViewById(R.id.thumbnail)

}
