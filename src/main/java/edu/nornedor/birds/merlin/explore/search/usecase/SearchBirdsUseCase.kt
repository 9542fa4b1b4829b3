/*
 * Declares the bird-search contract and its Params, which is marked @Serializable and also
 * hand-written as Parcelable. writeToParcel stores the settings first and then userName. Creator
 * must read them back in that same order, or the fields are decoded from the wrong bytes.
 */
package edu.nornedor.birds.merlin.explore.search.usecase

import android.os.Parcel
import android.os.Parcelable
import edu.nornedor.birds.merlin.explore.search.data.SearchResultsContainer
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

interface SearchBirdsUseCase {

    fun search(query: String, params: Params): SearchResultsContainer

    @Serializable
    data class Params(
        val settings: ExploreBirdsSettings,
        val userName: String? = null
    ) : Parcelable {
        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Params> = Creator()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Settings go first because createFromParcel reads them first.
            settings.writeToParcel(out, flags)
            out.writeString(userName)
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int =
            0

        class Creator : Parcelable.Creator<Params> {
            /**
             * userName may come back null, matching the nullable string written by writeString.
             */
            override fun createFromParcel(inParcel: Parcel): Params =
                Params(
                    settings = parcelableCreator<ExploreBirdsSettings>().createFromParcel(inParcel),
                    userName = inParcel.readString()
                )

            override fun newArray(size: Int): Array<Params?> =
                arrayOfNulls(size)
        }
    }
}
