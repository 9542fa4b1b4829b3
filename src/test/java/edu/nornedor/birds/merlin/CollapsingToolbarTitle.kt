package edu.nornedor.birds.merlin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.labs.merlinbirdid.app.R

/**
 * Whether the activity's collapsing toolbar draws its title: it draws it itself (no TextView shows it), so its
 * picture has dark pixels in its room below the toolbar's row.
 */
fun drawsCollapsingToolbarTitle(activity: Activity): Boolean {
    val bar = activity.findViewById<View>(R.id.collapsing_toolbar)
    val picture = bar.picture()
    return (activity.findViewById<View>(R.id.toolbar).bottom until bar.height).any { y ->
        (0 until bar.width).any { Color.luminance(picture.getPixel(it, y)) < 0.3f }
    }
}

/** What the view draws, at its size. */
fun View.picture(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
