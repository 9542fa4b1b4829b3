/*
 * Builds a Koin ViewModelOwner on each call, with the given fragment acting as both the store
 * owner and the saved-state registry owner.
 */
package com.labs.merlinbirdid.soundid.live

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class FragmentViewModelOwner3(private val fragment: Fragment) : () -> ViewModelOwner {
  override fun invoke(): ViewModelOwner {
    return ViewModelOwner.from(fragment, fragment)
  }
}
