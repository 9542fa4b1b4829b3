package com.labs.merlinbirdid.app.savebird.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.labs.merlinbirdid.app.databinding.SaveBotdAnimationDialogBinding

/**
 * The celebration shown after a sighting of the Bird of the Day. SaveSightingSuccessFragment shows
 * and dismisses it.
 */
class BotdDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SaveBotdAnimationDialogBinding.inflate(inflater, container, false)
        binding.liferAnimation.playAnimation()
        return binding.root
    }

    companion object {
        fun newInstance() = BotdDialogFragment()
    }
}
