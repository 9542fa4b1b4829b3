/*
 * Wraps a response whose only field, deck, lists FeedItemDto entries.
 */
package edu.nornedor.birds.obsdeck.impl.remote

import kotlinx.serialization.Serializable

@Serializable
internal data class ObsDeckResponse(
  val deck: List<FeedItemDto>,
)
