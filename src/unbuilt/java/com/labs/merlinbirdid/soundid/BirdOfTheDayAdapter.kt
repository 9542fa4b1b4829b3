/*
 * Shows a single header row with a bird-of-the-day card in a RecyclerView. submit and clear change
 * the shared botdData field and refresh row 0, and the ViewHolder reads that field on each bind.
 * With data, bind loads the image, sets the close button, click and blur, and shows the card; with
 * none it hides the card.
 */
package com.labs.merlinbirdid.soundid

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.databinding.SoundIdBotdHeaderBinding

import edu.nornedor.birds.merlin.botd.BirdOfTheDay
import edu.nornedor.birds.merlin.home.birdoftheday.blur.BlurUtil

class BirdOfTheDayAdapter(
    private val onCardClick: (String) -> Unit,
    private val onCloseClick: (() -> Unit)? = null // Optional close callback
) : RecyclerView.Adapter<BirdOfTheDayAdapter.ViewHolder>() {

    private var botdData: BirdOfTheDay? = null

    /**
     * A second submit is ignored while data is held, so clear must run first to show a different
     * bird.
     */
    fun submit(newData: BirdOfTheDay) {
        // Only show if we don't already have data
        if (botdData == null) {
            botdData = newData
            notifyItemChanged(0)
        }
    }

    fun clear() {
        botdData = null
        notifyItemChanged(0)
    }

    // Check if BOTD is currently showing
    fun isBotdShowing(): Boolean = botdData != null
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val binding = SoundIdBotdHeaderBinding.inflate(
			LayoutInflater.from(parent.context), parent, false
		)
		return ViewHolder(binding)
	}
	
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bind()
	}
	
	/**
	 * The count stays at one even with no data, so notifyItemChanged(0) always has a row to rebind
	 * and bind hides it.
	 */
	override fun getItemCount(): Int = 1
	
	inner class ViewHolder(private val binding: SoundIdBotdHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
		
		fun bind() {
			// The click lambda captures this local value, so a later clear does not change which
			// species code it reports.
			val data = botdData
			if (data != null) {
				loadImage(data)
				setupCloseButton()
				binding.botd = data
				binding.botdHeader.setOnClickListener {
					onCardClick(data.speciesCode)
				}

				binding.blurView
					.setupWith(
						binding.botdCard as ViewGroup,
						BlurUtil.getBlurAlgorithm(binding.root.context)
					)
					.setBlurRadius(1f)

				binding.botdHeader.isVisible = true
			} else {
				binding.botdHeader.isGone = true
			}
		}
		
		private fun setupCloseButton() {
			// With no close callback, isClosable is set false and no listener is attached.
			onCloseClick?.let { closeCallback ->
				binding.botdClose.setOnClickListener {
					closeCallback()
				}
				binding.isClosable = true
			} ?: run {
				binding.isClosable = false
			}
		}
		
		private fun loadImage(data: BirdOfTheDay) {
			Glide.with(binding.root.context)
				.load(data.imageUri)
				.into(binding.botdImage)
		}
	}
}
