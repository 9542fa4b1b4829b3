/*
 * Shows the bird-of-the-day info bottom sheet and reports to tracking that it was shown. Its
 * button runs an optional caller-supplied callback and then closes the sheet. The view binding
 * exists only from onCreateView until onDestroyView.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.labs.merlinbirdid.app.databinding.BotdInfoModalBinding
import com.labs.merlinbirdid.util.AppTracking

class BirdOfTheDayInfoModal : BottomSheetDialogFragment() {
    private var _binding: BotdInfoModalBinding? = null
    /**
     * Throws if read outside the window between onCreateView and onDestroyView.
     */
    private val binding: BotdInfoModalBinding
        get() = _binding!!

    /**
     * Cleared in onDestroyView, so it must be set again if the view is recreated.
     */
    var onLetsGoClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BotdInfoModalBinding.inflate(inflater,
                container,
                false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppTracking.onBotdModalShown()

        binding.letsGo.setOnClickListener {
            // The callback runs before dismiss, while the sheet is still attached.
            onLetsGoClick?.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onLetsGoClick = null
        _binding = null
    }
}
