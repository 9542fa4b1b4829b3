/*
 * Resolves a SoundIdItemDetailsViewModel through Koin for a fragment, combining an optional
 * qualifier, an optional saved-state bundle supplier, an owner supplier and optional injection
 * parameters.
 */
package com.labs.merlinbirdid.soundid.playback

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.labs.merlinbirdid.soundid.playback.details.SoundIdItemDetailsViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SoundIdItemDetailsViewModelProvider(
	private val fragment: Fragment,
	private val qualifier: Qualifier?,
	private val state: (() -> Bundle)?,
	private val owner: () -> ViewModelOwner,
	private val parameters: ParametersDefinition?,
) : () -> ViewModel {

	/**
	 * Koin returns the instance already held in the owner's store or creates one; the owner
	 * supplier, such as ViewModelOwnerProvider or ActivityViewModelOwnerProvider, decides whether
	 * the fragment or its activity holds it.
	 */
	override fun invoke(): ViewModel =
		fragment.getViewModel(
			qualifier,
			state,
			owner,
			SoundIdItemDetailsViewModel::class,
			parameters
		)
}
