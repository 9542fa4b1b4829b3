/*
 * A closed set of article parts: a media item, body copy, a section heading, or the payload-free
 * Unknown. Each is @Parcelize, so articles can travel in Bundles.
 */
package edu.nornedor.birds.merlin.nuggets.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One component of a nugget article.
 */
sealed class ArticleComponent : Parcelable {
    @Parcelize
    data class Media(val media: NuggetMedia) : ArticleComponent()

    @Parcelize
    data class Copy(val text: TextItem) : ArticleComponent()

    @Parcelize
    data class SectionHeading(val text: TextItem) : ArticleComponent()

    @Parcelize
    data object Unknown : ArticleComponent()
}
