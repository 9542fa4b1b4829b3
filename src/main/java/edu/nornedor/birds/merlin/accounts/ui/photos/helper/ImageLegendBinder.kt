/*
 * Binds one image tile to the viewer legend: the caption comes from its plumage description, and
 * the author, month and location rows come from the file's IPTC metadata, each hidden when empty.
 */
package edu.nornedor.birds.merlin.accounts.ui.photos.helper

import android.view.View

import com.labs.merlinbirdid.app.databinding.IncludeImageLegendBinding
import com.labs.merlinbirdid.model.ImageTileItem

import java.io.File

/**
 * Helper class to bind image data to a legend view for StfalconImageViewer.
 */
class ImageLegendBinder(private val binding: IncludeImageLegendBinding) {

    fun bind(image: ImageTileItem) {

        val imageFile = File(image.imagePath)
        // Metadata is parsed lazily at the first field read, and read errors give empty values
        // rather than exceptions.
        val imageMetadataHelper = ImageMetadataHelper(imageFile)

        // Plumage description
        binding.caption.text = image.plumageDescName

        // User-defined copyright metadata
        with(binding.author) {
            val copyright = imageMetadataHelper.copyright
            visibility = if (copyright.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = copyright
        }

        // Month the photo was taken
        with(binding.date) {
            val birthMonth = imageMetadataHelper.month
            visibility = if (birthMonth.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = birthMonth
        }

        // Geolocation metadata
        with(binding.location) {
            val geo = imageMetadataHelper.geography
            // Geography is an empty string, not null, when both IPTC location fields are missing.
            visibility = if (geo.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = geo
        }
        binding.root.visibility = View.VISIBLE
    }
}
