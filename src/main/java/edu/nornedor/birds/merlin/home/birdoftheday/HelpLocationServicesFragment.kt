/*
 * Shows a help screen about location services, with a toolbar wired to navigation and an articles
 * entry that opens the help URL. The view binding is created in onCreateView and cleared in
 * onDestroyView. It may only be read between those two calls.
 */
package edu.nornedor.birds.merlin.home.birdoftheday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentBirdOfTheDayHelpLocationServicesBinding
import com.labs.merlinbirdid.util.Utilities

/**
 * Help screen for location services, with a link to the help articles
 */
class HelpLocationServicesFragment : Fragment() {

    private var _binding: FragmentBirdOfTheDayHelpLocationServicesBinding? = null
    /**
     * Throws if read while _binding is null, before the view is created or after it is destroyed.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBirdOfTheDayHelpLocationServicesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        binding.articles.setOnClickListener { navigateHelp() }
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar
        // Links the toolbar to the nav controller so its navigation button goes back. The title is
        // then replaced with the help string.
        toolbar.setupWithNavController(findNavController())
        toolbar.title = getString(R.string.help)
    }


    private fun navigateHelp() {
        Utilities.openURL("http://help-site.example/help-and-faqs/", requireContext())
    }

    override fun onDestroyView() {
        // Drops the binding so the fragment keeps no view references after its view is destroyed.
        _binding = null
        super.onDestroyView()
    }
}
