/*
 * Builds a case-insensitive regex from the query that must start at a word boundary, then matches
 * it against the bird's names.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.details

import com.labs.merlinbirdid.util.SharedPreferenceHelper
import kotlin.text.RegexOption

class FilterBirdsByNameUseCaseImpl: FilterBirdsByNameUseCase {

	private companion object {
		/**
		 * These characters are stripped from the query so user text is not read as regex syntax.
		 */
		private val INVALID_CHARS = "<([{\\^-=$!|]})?*+.>#%".toCharArray()
	}

	/**
	 * Read once, on the first filter call, then reused for this instance.
	 */
	private val isSearchSciName by lazy { SharedPreferenceHelper.getDisplayScientificNameFlag() }

	override fun filterByName(query: String, bird: BirdListItemDto): Boolean {
		// Cleanup query
		var cleanName = query.replace("-", " ")
		for (i in INVALID_CHARS) {
			cleanName = cleanName.replace(i.toString(), "")
		}

		// Filter by ASCII common name, common name, and optionally scientific name
		val regex = ("\\b" + cleanName.replace(" ", ".*")).toRegex(RegexOption.IGNORE_CASE)
		// Example: "red-tail" becomes "\bred.*tail", which matches "Red-tailed Hawk".
		return regex.containsMatchIn(bird.commonNameAscii) ||
			regex.containsMatchIn(bird.commonName) ||
			(isSearchSciName && regex.containsMatchIn(bird.scientificName))
	}
}
