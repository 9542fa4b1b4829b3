/*
 * Supplies the fragment's argument bundle on demand, failing fast instead of returning null.
 */
package com.labs.merlinbirdid.soundid.playback

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(
	private val fragment: Fragment,
) : () -> Bundle {

	/**
	 * error throws IllegalStateException naming the fragment when no arguments were set.
	 */
	override fun invoke(): Bundle =
		fragment.arguments ?: error("Fragment $fragment has null arguments")
}
