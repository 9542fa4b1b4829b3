/*
 * Turns parsed JSON nugget data into Nugget objects and then fills in the URI of every media item
 * through NuggetMediaRepository. The synchronous to* functions build the whole tree first, with
 * each uri set to Uri.EMPTY. mapToNuggets then sends each nugget through three lookup steps in a
 * fixed order: summary media, hero media, then article component media. Each step returns an
 * updated copy of the nugget. The flatMap steps merge results as they arrive, so the output order
 * can differ from the JSON order if lookups finish out of order.
 */
package edu.nornedor.birds.merlin.nuggets.repository

import android.net.Uri

import edu.nornedor.birds.merlin.nuggets.data.ArticleComponent
import edu.nornedor.birds.merlin.nuggets.data.DetailedView
import edu.nornedor.birds.merlin.nuggets.data.DetailedViewType
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.data.NuggetMedia
import edu.nornedor.birds.merlin.nuggets.data.NuggetMediaFormat
import edu.nornedor.birds.merlin.nuggets.data.NuggetSummary
import edu.nornedor.birds.merlin.nuggets.data.TextItem
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonArticleComponent
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonDetailedView
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonLocalizedTextItem
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonMedia
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonNugget
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonNuggets
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonSummaryView

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Implementation of [NuggetsMapper] used to create [Nugget]s asynchronously from their JSON
 * representations.
 */
class NuggetsMapperImpl(private val mediaRepository: NuggetMediaRepository) : NuggetsMapper {

  override fun mapToNuggets(jsonNuggets: JsonNuggets): Single<List<Nugget>> {
    // Single.fromCallable runs toNuggets on the subscribeOn scheduler after subscription, so a
    // mapping exception is delivered as an error. If any media lookup fails, the whole Single
    // fails and no nuggets are returned.
    // An empty nugget list gives an empty result.
    return Single.fromCallable { toNuggets(jsonNuggets) }
      .flatMapObservable { Observable.fromIterable(it) }
      .flatMap(::addSummaryViewUri)
      .flatMap(::addDetailedViewUri)
      .flatMap(::addArticleComponentsUris)
      .toList()
      .subscribeOn(Schedulers.io())
  }

  /**
   * Looks up the summary media's URI using both the nugget id and the media id. The nested copy
   * calls replace only summaryMedia.uri and leave every other field of the nugget as it was.
   */
  private fun addSummaryViewUri(nugget: Nugget): Observable<Nugget> {
    val mediaId = nugget.summaryView.summaryMedia.mediaId
    return mediaRepository.getMediaUri(nuggetId = nugget.nuggetId, mediaId = mediaId)
      .map { uri ->
        nugget.copy(
          summaryView =
            nugget.summaryView.copy(
              summaryMedia = nugget.summaryView.summaryMedia.copy(uri = uri),
            ),
        )
      }.toObservable()
  }

  /**
   * Works like addSummaryViewUri, but for the hero media of the detailed view. It runs after the
   * summary step, so the nugget it receives already has its summary URI.
   */
  private fun addDetailedViewUri(nugget: Nugget): Observable<Nugget> {
    val mediaId = nugget.detailedView.heroMedia.mediaId
    return mediaRepository.getMediaUri(nuggetId = nugget.nuggetId, mediaId = mediaId)
      .map { uri ->
        nugget.copy(
          detailedView =
            nugget.detailedView.copy(
              heroMedia = nugget.detailedView.heroMedia.copy(uri = uri),
            ),
        )
      }.toObservable()
  }

  /**
   * Replaces the whole articleComponents list with the list returned by withMediaUri. A nugget
   * with no components gets an empty list and still passes through.
   */
  private fun addArticleComponentsUris(nugget: Nugget): Observable<Nugget> {
    return withMediaUri(nugget.detailedView.articleComponents, nugget.nuggetId)
      .map { articleComponents ->
        nugget.copy(
          detailedView =
            nugget.detailedView.copy(
              articleComponents = articleComponents,
            ),
        )
      }
      .toObservable()
  }

  /**
   * Returns a [Single<List<ArticleComponent>>] in which all [ArticleComponent.Media] objects have a
   * [NuggetMedia.uri] set.
   */
  private fun withMediaUri(
    components: List<ArticleComponent>,
    nuggetId: String,
  ): Single<List<ArticleComponent>> {
    // Each component becomes a Single: media components wait for their lookup, and all others are
    // wrapped unchanged by Single.just so they are kept. flatMapSingle collects results in
    // completion order, so components can be reordered if lookups finish out of order.
    return Observable.fromIterable(components)
      .flatMapSingle { component ->
        if (component is ArticleComponent.Media) {
          val mediaId = component.media.mediaId
          mediaRepository
            .getMediaUri(nuggetId = nuggetId, mediaId = mediaId)
            .map { uri -> withMediaUri(component, uri) }
        } else {
          Single.just(component)
        }
      }
      .toList()
  }

  /**
   * Returns the provided [ArticleComponent.Media] with its [NuggetMedia.uri] replaced with the
   * provided [Uri].
   */
  private fun withMediaUri(component: ArticleComponent.Media, uri: Uri) =
    component.copy(media = component.media.copy(uri = uri))

  /**
   * A failure in any single nugget, such as a media component without a format, throws out of this
   * method. Because it runs inside fromCallable, that exception fails the whole Single.
   */
  private fun toNuggets(jsonNuggets: JsonNuggets): List<Nugget> {
    return jsonNuggets.nuggets.map(::toNugget)
  }

  /**
   * Only the nested views and the view type are converted here. The id, version and species code
   * are copied as they are.
   */
  private fun toNugget(jsonNugget: JsonNugget): Nugget {
    return Nugget(
      nuggetId = jsonNugget.nuggetId,
      nuggetVersion = jsonNugget.nuggetVersion,
      speciesCode = jsonNugget.speciesCode,
      summaryView = toNuggetSummary(jsonNugget.summaryView),
      detailedViewType = toDetailedViewType(jsonNugget.detailedViewType),
      detailedView = toDetailedView(jsonNugget.detailedView),
    )
  }

  private fun toDetailedView(jsonDetailedView: JsonDetailedView): DetailedView {
    return DetailedView(
      heroMedia = toNuggetMedia(jsonDetailedView.heroMedia),
      articleComponents = jsonDetailedView.articleComponents.map(::toArticleComponent),
    )
  }

  /**
   * Dispatches on the exact componentType string. For "media", a missing mediaId or attribution
   * becomes an empty string, but a missing mediaFormat throws IllegalArgumentException. A format
   * string that is present but unrecognised maps to Unknown instead of throwing. "copy" and
   * "sectionHeading" with null text become TextItem(""). Any other type, for example "quote",
   * becomes ArticleComponent.Unknown.
   */
  private fun toArticleComponent(jsonArticleComponent: JsonArticleComponent): ArticleComponent {
    return when (jsonArticleComponent.componentType) {
      "media" ->
        ArticleComponent.Media(
          media =
            NuggetMedia(
              mediaId = jsonArticleComponent.mediaId ?: "",
              uri = Uri.EMPTY,
              mediaFormat =
                jsonArticleComponent.mediaFormat?.let(::toNuggetMediaFormat)
                  ?: throw IllegalArgumentException("Media format is null"),
              mediaAttribution = jsonArticleComponent.mediaAttribution ?: "",
              autoplay = jsonArticleComponent.autoplay,
              hasAudio = jsonArticleComponent.hasAudio,
            ),
        )
      "copy" ->
        ArticleComponent.Copy(jsonArticleComponent.text?.let(::toTextItem) ?: TextItem(""))
      "sectionHeading" ->
        ArticleComponent.SectionHeading(
          jsonArticleComponent.text?.let(::toTextItem) ?: TextItem(""),
        )
      else -> ArticleComponent.Unknown
    }
  }

  /**
   * The match is exact and case-sensitive, so "Article" or " article" gives
   * DetailedViewType.Unknown.
   */
  private fun toDetailedViewType(string: String): DetailedViewType {
    return if (string == "article") DetailedViewType.Article else DetailedViewType.Unknown
  }

  private fun toNuggetSummary(jsonSummaryView: JsonSummaryView): NuggetSummary {
    return NuggetSummary(
      summaryMedia = toNuggetMedia(jsonSummaryView.summaryMedia),
      summaryText = toTextItem(jsonSummaryView.summaryText),
    )
  }

  /**
   * Copies the text id and localized text as they are, with no lookup or fallback.
   */
  private fun toTextItem(jsonLocalizedTextItem: JsonLocalizedTextItem): TextItem {
    return TextItem(jsonLocalizedTextItem.textId, jsonLocalizedTextItem.localizedText)
  }

  /**
   * Unlike the article component path, this method applies no null fallbacks. The uri stays
   * Uri.EMPTY until addSummaryViewUri or addDetailedViewUri replaces it.
   */
  private fun toNuggetMedia(jsonMedia: JsonMedia): NuggetMedia {
    return NuggetMedia(
      mediaId = jsonMedia.mediaId,
      uri = Uri.EMPTY,
      mediaFormat = toNuggetMediaFormat(jsonMedia.mediaFormat),
      mediaAttribution = jsonMedia.mediaAttribution,
      autoplay = jsonMedia.autoplay,
      hasAudio = jsonMedia.hasAudio,
    )
  }

  /**
   * The match is case-sensitive, so "Image" or "gif" maps to NuggetMediaFormat.Unknown rather than
   * failing.
   */
  private fun toNuggetMediaFormat(string: String): NuggetMediaFormat {
    return when (string) {
      "image" -> NuggetMediaFormat.Image
      "video" -> NuggetMediaFormat.Video
      else -> NuggetMediaFormat.Unknown
    }
  }
}
