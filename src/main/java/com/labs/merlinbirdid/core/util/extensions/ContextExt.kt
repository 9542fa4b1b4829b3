/*
 * Context helpers that resolve a theme color attribute to a color int and check whether coarse
 * location permission is granted.
 */
package com.labs.merlinbirdid.core.util.extensions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.app.ActivityCompat

@ColorInt
fun Context.getColorFromAttr(@AttrRes attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
    // The Boolean result is ignored, so an unresolved attribute returns whatever data the
    // TypedValue already holds, which is 0 for a fresh one.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

fun Context.hasLocationPermission(): Boolean =
    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
