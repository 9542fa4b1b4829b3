/*
 * Shows a list of SoundIdTaxon items as RecyclerView rows, each with a common name, a scientific
 * name and a thumbnail. ListAdapter compares each newly submitted list with
 * SoundRecognitionDiffCallback. onCreateViewHolder inflates rows through
 * SoundRecognitionViewHolder.from, and onBindViewHolder passes the item at each position to bind,
 * which fills the text and then the image.
 */
package com.labs.merlinbirdid.soundid.live

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SoundIdResultItemBinding
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import com.labs.merlinbirdid.util.MerlinImageLoader
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.squareup.picasso.Picasso
import edu.nornedor.birds.merlin.util.view.CommonNameDisplayHelper
import timber.log.Timber

class LiveSoundIdResultsAdapter : ListAdapter<SoundIdTaxon, LiveSoundIdResultsAdapter.SoundRecognitionViewHolder>(
    SoundRecognitionDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SoundRecognitionViewHolder.from(parent)

    override fun onBindViewHolder(holder: SoundRecognitionViewHolder, position: Int) =
        holder.bind(getItem(position))


    class SoundRecognitionViewHolder(val itemBinding: SoundIdResultItemBinding) :
        RecyclerView.ViewHolder(
            itemBinding.root) {

        // This is read once, when the holder is constructed. A recycled row keeps the value it
        // read at creation, so a later change to the preference shows only on newly created rows.
        private val displaySciName = SharedPreferenceHelper.getDisplayScientificNameFlag()

        companion object {
            fun from(parent: ViewGroup): SoundRecognitionViewHolder {
                val binding = SoundIdResultItemBinding.inflate(LayoutInflater.from(parent.context),
                    parent, false)
                return SoundRecognitionViewHolder(
                    binding)
            }
        }

        fun bind(item: SoundIdTaxon) {
            Timber.v("bind(): $item")
            itemBinding.scientificName.text = item.bird.scientificName
            // CommonNameDisplayHelper builds the name text, including any tags, from the whole
            // item rather than from the bird alone.
            itemBinding.commonName.text =
                CommonNameDisplayHelper(itemBinding.root.context).getCommonNameWithTags(item)
            itemBinding.showScientificName = displaySciName
            bindThumbnail(item)
        }

        private fun bindThumbnail(item: SoundIdTaxon) {
            // When there is no image file, a bundled placeholder drawable is loaded with Picasso
            // and centred whole in the view.
            if (item.thumbnail.file == null) {
                itemBinding.thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
                Picasso.get().load(R.drawable.logo_missing_content).into(itemBinding.thumbnail)
            } else {
                // A real thumbnail keeps its aspect ratio with FIT_CENTER; any other image is
                // stretched to fill the view with FIT_XY.
                itemBinding.thumbnail.scaleType =
                if (item.thumbnail.isThumbnail) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY
                MerlinImageLoader.displayImage(itemBinding.thumbnail, item.thumbnail.file)
            }
        }
    }

}
