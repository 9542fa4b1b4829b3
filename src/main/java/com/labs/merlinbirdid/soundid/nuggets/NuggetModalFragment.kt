/*
 * Bottom sheet that shows the detail view of one Nugget taken from its arguments. newInstance
 * stores the Nugget as a Parcelable. onViewCreated reads it back and embeds the fragment from
 * NuggetUiFactory into the modal container as a child fragment. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.labs.merlinbirdid.soundid.nuggets

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.databinding.NuggetModalBinding
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.ui.NuggetUiFactory

class NuggetModalFragment : BottomSheetDialogFragment() {

  private var _binding: NuggetModalBinding? = null

  private val binding
    get() = checkNotNull(_binding)

  /**
   * Uses the typed getParcelable on API 33 and later, and the deprecated call with a cast before
   * that. checkNotNull throws if the arguments or the entry are absent, so the fragment must be
   * built through newInstance.
   */
  private val nugget: Nugget
    get() = checkNotNull(
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arguments?.getParcelable(NUGGET, Nugget::class.java)
      } else {
        @Suppress("DEPRECATION")
        arguments?.getParcelable(NUGGET) as? Nugget
      }
    )

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = NuggetModalBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.close.setOnClickListener {
      dismiss()
    }
    val nuggetUi = NuggetUiFactory.getNuggetDetailUi(nugget)
    // When the factory returns null the container stays empty, but the close button still works.
    if (nuggetUi != null) {
      childFragmentManager
        .beginTransaction()
        .replace(binding.modalNuggetContainer.id, nuggetUi)
        .commit()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // After this the binding accessor throws, so no view work may run once the view is destroyed.
    _binding = null
  }

  companion object {

    private const val NUGGET = "nugget"

    @JvmStatic
    fun newInstance(nugget: Nugget) = NuggetModalFragment().apply {
      arguments = Bundle().apply {
        putParcelable(NUGGET, nugget)
      }
    }
  }
}
