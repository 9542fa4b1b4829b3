package edu.nornedor.birds.merlin.explore.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

// Every property is always written when serializing, even when it holds its default value.
@OptIn(ExperimentalSerializationApi::class)
@Parcelize
@Serializable
data class ExploreBirdsSettings(
    @EncodeDefault val filter: FilterBy = FilterBy.Likely,
    @EncodeDefault val lifeListSettings: LifeListSettings = LifeListSettings(),
    @EncodeDefault val likelyLocation: LikelyLocation = LikelyLocation.Undefined,
    @EncodeDefault val likelyDate: LikelyDate = LikelyDate.Today,
    @EncodeDefault val sortBy: SortBy = SortBy.MostLikely,
    @EncodeDefault val packFilter: PackFilter = PackFilter.AllPacks,
) : Parcelable
