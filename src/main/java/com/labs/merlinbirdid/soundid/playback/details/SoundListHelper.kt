/*
 * Fills the details screen's sounds RecyclerView with a gallery adapter for one taxon's calls and
 * lets the fragment stop playback. The adapter watches the fragment's view lifecycle.
 */
package com.labs.merlinbirdid.soundid.playback.details

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdResultItemDetailsBinding
import com.labs.merlinbirdid.soundid.LiveSoundIdInteraction
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import edu.nornedor.birds.merlin.accounts.ui.sounds.SoundsGalleryAdapter
import timber.log.Timber

class SoundListHelper(private val binding: FragmentSoundIdResultItemDetailsBinding,
private val fragment: Fragment) {




    /**
     * A stub that reports Sound ID as never running and ignores stop requests.
     */
    private val soundIdInteraction = object : LiveSoundIdInteraction {

        override fun isSoundIdRunning(): Boolean = false

        override fun stopSoundId() {
            // noop
        }
    }


    fun addSoundItems(soundIdTaxon: SoundIdTaxon) {

        val sounds = soundIdTaxon.soundCalls
        // With no calls, nothing is attached here and the list's visibility is left as it was.
        if (sounds.isEmpty()) return

        binding.sounds.layoutManager = LinearLayoutManager(binding.sounds.context)
        val adapter =
            SoundsGalleryAdapter(binding.sounds.context, soundIdInteraction, sounds, true)

        Timber.v("addSoundItems(): registering with viewLifecycleOwner")
        // The adapter follows the view lifecycle; this throws if the fragment has no view yet.
        fragment.viewLifecycleOwner.lifecycle.addObserver(adapter)

        binding.sounds.adapter = adapter
        binding.sounds.visibility = View.VISIBLE

        binding.sounds.visibility = View.VISIBLE

    }


    /**
     * The safe cast yields null when no gallery adapter is attached, so the call then does
     * nothing.
     */
    fun stopSound() = (binding.sounds.adapter as? SoundsGalleryAdapter)?.stopSound()
}
