/*
 * Holds an image's location, capture date and EXIF orientation, each with a default.
 */
package com.labs.merlinbirdid.core.util.exif

import com.google.android.gms.maps.model.LatLng
import java.util.Date

data class ImageMetadata(val coordinates: LatLng? = null, val date: Date? = null, val orientation: Int = 0)
