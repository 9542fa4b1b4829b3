/*
 * Renders the drawable resource named by the Int receiver into an ARGB_8888 bitmap of its
 * intrinsic size. If a tint is given, it is applied first. The result is null when no drawable is
 * found.
 */
package com.labs.merlinbirdid.util.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Int.toBitmap(context: Context, tintColor: Int? = null): Bitmap? =
    ContextCompat.getDrawable(context, this)?.run {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)

        Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            .also {
                tintColor?.let {
                    // tintColor is a colour resource id resolved through getColor. The tint must
                    // be set before draw, or it will not appear in the bitmap.
                    DrawableCompat.setTint(this, ContextCompat.getColor(context, it))
                }
                draw(Canvas(it))
            }
    }
