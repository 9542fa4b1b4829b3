/*
 * Shows the blank layout and declares no behaviour of its own.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui

import androidx.fragment.app.Fragment

import com.labs.merlinbirdid.app.R

class StartFragment : Fragment(R.layout.fragment_blank) {
}
