/*
 * Keeps no state of its own: each read and write goes to the shared ManifestRepository instance
 * got from the context.
 */
package edu.nornedor.birds.merlin.usecase.packs

import android.content.Context

import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository

class PacksTabPreferenceUseCaseImpl(
	private val context: Context
): PacksTabPreferenceUseCase {

	override fun getTabPreference(): Int {
		return ManifestRepository.getInstance(context).tabPreference
	}

	override fun setTabPreference(tab: Int) {
		ManifestRepository.getInstance(context).tabPreference = tab
	}
}
