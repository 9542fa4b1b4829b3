/*
 * Reads and writes a stored pack tab choice, kept as an integer.
 */
package edu.nornedor.birds.merlin.usecase.packs

interface PacksTabPreferenceUseCase {
	fun getTabPreference(): Int
	fun setTabPreference(tab: Int)
}
