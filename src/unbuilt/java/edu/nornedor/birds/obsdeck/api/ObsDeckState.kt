/*
 * Deck loading state: idle, success with items and an optional next unseen item, or an unknown,
 * timeout or offline error.
 */
package edu.nornedor.birds.obsdeck.api

sealed interface ObsDeckState {
    object ObsDeckIdle: ObsDeckState

    data class Success(
        val items: List<ObsDeckItem>,
        val nextUnseenItem: ObsDeckItem?
    ): ObsDeckState

    sealed interface Error: ObsDeckState {
        data object Unknown: Error
        data object Timeout: Error
        data object Offline: Error
    }
}
