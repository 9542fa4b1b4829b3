package edu.nornedor.birds.merlin.nuggets.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The detailed view of a nugget: a hero image or video, then the article's components in order.
 */
@Parcelize
data class DetailedView(
    val heroMedia: NuggetMedia,
    val articleComponents: List<ArticleComponent> = emptyList(),
) : Parcelable
