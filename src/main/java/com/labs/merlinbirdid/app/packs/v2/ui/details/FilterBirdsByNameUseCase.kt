/*
 * Decides whether a bird matches a search query by its names.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.details

interface FilterBirdsByNameUseCase {
	fun filterByName(query: String, bird: BirdListItemDto): Boolean
}
