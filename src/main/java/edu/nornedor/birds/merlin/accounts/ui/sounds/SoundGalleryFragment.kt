/*
 * Shows one species' sounds as a vertical list and answers the list adapter's questions about live
 * sound identification. onViewCreated hands the species data from the navigation arguments to the
 * layout binding, links the toolbar to navigation and builds the adapter, passing this fragment as
 * its LiveSoundIdInteraction. Recording state is read and stopped through two view models shared
 * with the host activity, so other screens see the same state.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesSoundsGalleryBinding
import com.labs.merlinbirdid.soundid.LiveSoundIdInteraction
import com.labs.merlinbirdid.soundid.live.LiveSoundIdViewModel
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.accounts.ui.SoundIdStateViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SoundGalleryFragment : Fragment(), LiveSoundIdInteraction {

    private var _binding: FragmentSpeciesSoundsGalleryBinding? = null
    /**
     * This accessor works only between onCreateView and onDestroyView; reading it outside that
     * span throws NullPointerException.
     */
    private val binding: FragmentSpeciesSoundsGalleryBinding
        get() = _binding!!

    private val args: SoundGalleryFragmentArgs by navArgs()
    private val speciesAccount: SpeciesAccountData
        get() = args.speciesAccountData

    private val soundIdStateViewModel: SoundIdStateViewModel by sharedViewModel()
    private val liveSoundIdViewModel: LiveSoundIdViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSpeciesSoundsGalleryBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            setSpeciesAccount(this@SoundGalleryFragment.speciesAccount)
        }

        setupToolbar()
        setupGallery()
    }

    private fun setupToolbar() {
        binding.galleryToolbar.apply {
            setupWithNavController(findNavController())
        }
    }

    private fun setupGallery() {
        binding.sounds.apply {
            layoutManager = LinearLayoutManager(requireContext())
            val adapter = SoundsGalleryAdapter(
                context = requireContext(),
                liveSoundIdInteraction = this@SoundGalleryFragment,
                items = speciesAccount.sounds,
            )
            // Tying the adapter to the view lifecycle rather than the fragment's means its
            // observer callbacks end with the view, even while the fragment stays on the back
            // stack.
            viewLifecycleOwner.lifecycle.addObserver(adapter)
            setAdapter(adapter)
        }
    }

    override fun isSoundIdRunning(): Boolean = soundIdStateViewModel.isSoundIdRecording

    /**
     * Stops the live recording first, then records in the shared state that it stopped for sound
     * playback; isSoundIdRunning reads that state.
     */
    override fun stopSoundId() {
        Timber.v("stopSoundId()")
        liveSoundIdViewModel.onStopRecording()
        soundIdStateViewModel.stopRecordingForSoundPlayback()
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the binding is dropped here to release the
        // destroyed views.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SoundGalleryFragment = SoundGalleryFragment()
    }
}
