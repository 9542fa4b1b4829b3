package edu.nornedor.birds.obsdeck.impl.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One feed-item object of the remote feed.
 */
@Serializable
internal data class FeedItemDto(
  @SerialName("feed_item_id") val feedItemId: String,
  @SerialName("feed_item_type") val feedItemType: String,
  @SerialName("display_order") val displayOrder: Int,
  @SerialName("start_date") val startDate: String? = null,
  @SerialName("end_date") val endDate: String? = null,
  @SerialName("species_code") val speciesCode: String? = null,
  val title: String = "",
  val media: MediaDto = MediaDto(),
  val caption: CaptionDto? = null,
  @SerialName("feed_item_style") val feedItemStyle: FeedItemStyleDto = FeedItemStyleDto(),
  val action: ActionDto? = null,
) {
  /**
   * Whether the item's media carries a nugget.
   */
  val isNugget: Boolean get() = media.nugget != null

}
