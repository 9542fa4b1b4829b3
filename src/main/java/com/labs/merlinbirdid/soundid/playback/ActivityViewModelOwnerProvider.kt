/*
 * Builds a Koin view-model owner from the fragment's host activity, which serves as both store and
 * state owner.
 */
package com.labs.merlinbirdid.soundid.playback

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ActivityViewModelOwnerProvider(
	private val fragment: Fragment,
) : () -> ViewModelOwner {

	/**
	 * requireActivity throws while the fragment is detached.
	 */
	override fun invoke(): ViewModelOwner =
		ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
}
