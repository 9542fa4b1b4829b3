/*
 * Serializable holder for a feed item's caption text.
 */
package edu.nornedor.birds.obsdeck.impl.remote

import kotlinx.serialization.Serializable

/**
 * A missing text field decodes as an empty string instead of failing.
 */
@Serializable
internal data class CaptionDto(
  val text: String = "",
)
