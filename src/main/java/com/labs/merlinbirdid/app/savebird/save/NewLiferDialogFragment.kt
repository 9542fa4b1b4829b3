package com.labs.merlinbirdid.app.savebird.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.LiferAnimationDialogBinding

/**
 * The celebration shown after a sighting of a species that was not yet on the life list: the
 * lifer animation with its congratulation texts. SaveSightingSuccessFragment shows and dismisses it.
 */
class NewLiferDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LiferAnimationDialogBinding.inflate(inflater, container, false)
        binding.congrats.setText(R.string.timb_congrats)
        binding.newLifer.setText(R.string.you_found_a_lifer)
        binding.liferAnimation.playAnimation()
        return binding.root
    }

    companion object {
        fun newInstance() = NewLiferDialogFragment()
    }
}
