/*
 * Shows a fixed list of birds as RecyclerView rows, each with a thumbnail, a bird-of-the-day flag,
 * a tagged common name and optionally the scientific name, and reports row taps with the bird and
 * its position. onBindViewHolder looks the bird up by position and hands it to the holder, which
 * fills the views. The thumbnail file comes from the Koin-injected use case and is loaded by
 * Glide.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs.list

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.BirdResultsListItemBinding
import com.labs.merlinbirdid.model.Bird
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import edu.nornedor.birds.merlin.util.view.CommonNameDisplayHelper
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class BirdListAdapter(
    private val birds: List<Bird>,
    private val showScientificName: Boolean = false,
    private val showAbundanceTag: Boolean = false,
    private val onItemClick: (Bird, Int) -> Unit,
) : RecyclerView.Adapter<BirdListAdapter.ViewHolder>() {

    private val getThumbnailUseCase: GetThumbnailUseCase by KoinJavaComponent.inject(GetThumbnailUseCase::class.java)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = BirdResultsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Null for any out-of-range index, including RecyclerView.NO_POSITION (-1), so binds and
     * clicks for missing rows do nothing.
     */
    private fun getItemAt(position: Int) = birds.getOrNull(position)

    override fun getItemCount(): Int = birds.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItemAt(position)?.let { holder.bind(it) }
    }

    inner class ViewHolder(val binding: BirdResultsListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created once per holder and reused across binds.
         */
        private val commonNameDisplayHelper by lazy {
            CommonNameDisplayHelper(binding.root.context)
        }

        fun bind(bird: Bird) {
            Timber.v("bind(): $bird")

            binding.isBotd = bird.isBirdOfTheDay

            bindThumbnail(bird)

            bindNames(bird)

            // The position is read when the click happens rather than captured at bind time, so it
            // reflects the row's current place in the adapter.
            binding.root.setOnClickListener { view ->
                getItemAt(bindingAdapterPosition)?.let { bird ->
                    onItemClick(bird, bindingAdapterPosition)
                }
            }
        }

        private fun bindNames(bird: Bird) {
            binding.commonName.text = getCommonNameText(bird)

            // Visibility is set on every bind because holders are recycled and may still carry the
            // other state.
            binding.scientificName.visibility = if (showScientificName) View.VISIBLE else View.GONE
            if (showScientificName) binding.scientificName.text = bird.scientificName
        }

        private fun bindThumbnail(bird: Bird) {
            // The same drawable stands in while loading and when loading fails.
            Glide.with(binding.root.context)
                .load(
                    getThumbnailUseCase.getThumbnail(bird.speciesCode).file
                )
                .placeholder(R.drawable.logo_missing_content)
                .error(R.drawable.logo_missing_content)
                .into(binding.thumbnail)
        }

        private fun getCommonNameText(bird: Bird): SpannableStringBuilder =
            commonNameDisplayHelper.getCommonNameWithTags(bird)

        private fun isShowAbundanceTag(bird: Bird): Boolean =
            showAbundanceTag && bird.abundance > Float.NEGATIVE_INFINITY
    }
}
