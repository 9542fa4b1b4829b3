/*
 * Parcelable holder for a taxonomy version string, so it can travel in Intents or Bundles.
 */
package edu.nornedor.birds.falke.taxonomy

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TaxonomyData(
    val taxonomyVersion: String
) : Parcelable
