/*
 * Bottom sheet introducing offline birds, with two actions supplied by the caller. Check it out
 * runs the optional callback if one was given and then always closes the sheet. Learn more only
 * runs its callback and leaves the sheet open.
 */
package edu.nornedor.birds.merlin.packs.ui.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.databinding.OfflineBirdsIntroModalBinding

class OfflineBirdsIntroModal(
    private val onLearnMoreClick: () -> Unit = {},
    private val onCheckItOutClick: (() -> Unit)? = null,
) : BottomSheetDialogFragment() {
    private var _binding: OfflineBirdsIntroModalBinding? = null

    private val binding: OfflineBirdsIntroModalBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OfflineBirdsIntroModalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.checkItOut.setOnClickListener {
            onCheckItOutClick?.invoke()
            dismiss()
        }

        binding.learnMore.setOnClickListener { onLearnMoreClick() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding getter fails fast after the view is gone instead of touching a
        // stale view.
        _binding = null
    }
}
