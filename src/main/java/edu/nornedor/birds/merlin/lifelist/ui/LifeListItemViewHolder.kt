/*
 * Fills one life list row from a LifeListEntry: thumbnail, common and optional scientific name,
 * location, and observation date. When the entry has no thumbnail file, Glide loads a bundled
 * missing-content drawable and a tracking event records the species code. The scientific name's
 * visibility is fixed by the flag given at construction. Clicks report the entry together with the
 * holder's current adapter position.
 */
package edu.nornedor.birds.merlin.lifelist.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.LifelistItemBinding
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.MerlinImageLoader
import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LifeListItemViewHolder(
    private val binding: LifelistItemBinding,
    private val onItemClick: (LifeListEntry, Int) -> Unit,
    private val showScientificName: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(bird: LifeListEntry) {
        bindThumbnail(bird)
        bindNames(bird)
        bindLocationAndDate(bird)
        binding.root.setOnClickListener {
            // The position is read at click time rather than captured at bind time. The click is
            // dropped when the holder is no longer bound to an adapter position.
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                onItemClick(bird, bindingAdapterPosition)
            }
        }
    }

    private fun bindLocationAndDate(bird: LifeListEntry) {
        binding.apply {
            location.text = bird.locationName
            date.text = bird.obsDate.formatToDisplay()
        }
    }

    private fun bindNames(bird: LifeListEntry) {
        binding.apply {
            commonName.text = bird.commonName
            scientificName.isVisible = showScientificName
            // When the flag is off, the previous text is left in place but the view stays hidden.
            if (showScientificName) scientificName.text = bird.scientificName
        }
    }

    private fun bindThumbnail(bird: LifeListEntry) {
        val thumbnailFile = bird.thumbnail?.file
        if (thumbnailFile == null) {
            Glide.with(binding.thumbnail)
                .load(R.drawable.logo_missing_content)
                .into(binding.thumbnail)
            onMissingThumbnail(bird)
        } else {
            MerlinImageLoader.displayImage(binding.thumbnail, thumbnailFile)
        }
    }

    private fun LocalDate.formatToDisplay(): String {
        // The pattern gives the full month name, a two-digit day and a four-digit year, using the
        // default locale, and a new formatter is built on every call.
        val formatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
        return formatter.format(this)
    }

    private fun onMissingThumbnail(bird: LifeListEntry) {
        AppTracking.onMissingThumbnail(bird.speciesCode)
    }
}
