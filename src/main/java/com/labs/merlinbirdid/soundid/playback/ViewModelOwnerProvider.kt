/*
 * Supplies a Koin view-model owner backed by the fragment itself, so view models are scoped to
 * this fragment.
 */
package com.labs.merlinbirdid.soundid.playback

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider(
	private val fragment: Fragment,
) : () -> ViewModelOwner {

	/**
	 * The fragment serves as both store owner and saved-state owner.
	 */
	override fun invoke(): ViewModelOwner =
		ViewModelOwner.from(fragment, fragment)
}
