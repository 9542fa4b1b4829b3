package com.labs.merlinbirdid.app

import androidx.fragment.app.Fragment

/**
 * A simple [Fragment] subclass.
 * Use the [BlankFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BlankFragment : Fragment(R.layout.fragment_blank) {
    /**
     * Takes no arguments. The layout comes from the fragment_blank constructor resource.
     */
    companion object {

        @JvmStatic
        fun newInstance() = BlankFragment()
    }
}
