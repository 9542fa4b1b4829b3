/*
 * Bottom sheet about offline birds that closes from its toolbar's navigation button and opens an
 * online help page from its more-help button. The view binding exists only between onCreateView
 * and onDestroyView, and clicks are wired in onViewCreated once it is set.
 */
package edu.nornedor.birds.merlin.packs.ui.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.databinding.OfflineBirdsHelpModalBinding
import com.labs.merlinbirdid.util.Utilities

class OfflineBirdsHelpModal : BottomSheetDialogFragment() {
    private var _binding: OfflineBirdsHelpModalBinding? = null

    /**
     * Throws if read while no view exists, so use it only during the view's lifetime.
     */
    private val binding: OfflineBirdsHelpModalBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OfflineBirdsHelpModalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.moreHelpButton.setOnClickListener { navigateHelp() }
    }

    private fun navigateHelp() {
        Utilities.openURL("http://birdapp.example/help-and-faqs/", requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here because the fragment can outlive its view, and holding the binding would
        // keep the old view tree alive.
        _binding = null
    }
}
