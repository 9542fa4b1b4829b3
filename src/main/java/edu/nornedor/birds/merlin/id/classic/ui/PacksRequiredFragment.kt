/*
 * Shows a screen telling the user that packs are required, with one button. The button prepares
 * the shared ClassicIdViewModel for pack browsing and then navigates to the packs screen.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.databinding.FragmentPacksRequiredBinding
import com.labs.merlinbirdid.util.navigate
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PacksRequiredFragment : Fragment() {

  private var _binding: FragmentPacksRequiredBinding? = null
  private val binding get() = checkNotNull(_binding)

  private val classicIdViewModel: ClassicIdViewModel by sharedViewModel()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentPacksRequiredBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The method reference receives the clicked view, which the handler ignores.
    binding.browsePacks.setOnClickListener(this::onBrowsePacksClick)
  }

  private fun onBrowsePacksClick(view: View) {
    // Preparing the shared view model first means its state is set before the packs destination
    // opens.
    classicIdViewModel.prepareBrowsePacks()
    navigate(PacksRequiredFragmentDirections.openPacks())
  }

  companion object {
    /**
     * Builds the fragment with no arguments bundle.
     */
    @JvmStatic
    fun newInstance() = PacksRequiredFragment()
  }
}
