/*
 * Holds the data a species account page shows and lets Android pass it between components through
 * a Parcel. writeToParcel writes every field in one fixed order, and Creator.createFromParcel
 * reads them back in exactly that order, so adding or moving a field means changing both methods
 * in step. Each list is written as a count followed by its items. Sounds and photos go through
 * writeParcelable, while maps and the thumbnail write their bytes inline and are read back through
 * their own CREATOR.
 */
package edu.nornedor.birds.merlin.accounts.data

import android.os.Parcel
import android.os.Parcelable
import com.labs.merlinbirdid.model.DistributionMap
import com.labs.merlinbirdid.model.ImageTileItem
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.util.Thumbnail

/**
 * A data object containing the data for the species account page
 * @param isThisIsMyBirdAvailable - Indicates whether the "That's my bird" button is allowed to show.
 */
data class SpeciesAccountData(val speciesCode: String,
                              val commonName: String = "",
                              val scientificName: String = "",
                              val isRare: Boolean = false,
                              val isUncommon: Boolean = false,
                              val isLifeList: Boolean = false,
                              val description: String = "",
                              val isThisIsMyBirdAvailable: Boolean = true,
                              val sounds: List<SoundCallsItem> = listOf(),
                              val photos: List<ImageTileItem> = listOf(),
                              val maps: List<DistributionMap> = listOf(),
                              val initialPhotoIndex: Int = 0,
                              val isInstalled: Boolean = true,
                              val isBirdOfTheDay: Boolean = false,
                              val isObservedToday: Boolean = false,
                              val mustShowBotdInfoModal: Boolean = false,
                              val mustShowLifeListBubble: Boolean = false,
                              val thumbnail: Thumbnail = Thumbnail()) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(speciesCode)
        parcel.writeString(commonName)
        parcel.writeString(scientificName)
        // Booleans are stored as the ints 1 or 0. The reader treats any nonzero value as true.
        parcel.writeInt(if (isRare) 1 else 0)
        parcel.writeInt(if (isUncommon) 1 else 0)
        parcel.writeInt(if (isLifeList) 1 else 0)
        parcel.writeString(description)
        parcel.writeInt(if (isThisIsMyBirdAvailable) 1 else 0)

        // The count comes before the items so the reader knows how many to read. For example, two
        // sounds write 2 and then two parcelables.
        parcel.writeInt(sounds.size)
        sounds.forEach {
            // writeParcelable records the item's class name ahead of its data, which
            // readParcelable needs to find the right creator.
            parcel.writeParcelable(it, flags)
        }

        parcel.writeInt(photos.size)
        photos.forEach {
            parcel.writeParcelable(it, flags)
        }

        parcel.writeInt(maps.size)
        maps.forEach {
            // Maps are written inline with no class-name header. The reader must call
            // DistributionMap.CREATOR directly, and using readParcelable here would misread the
            // stream.
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(initialPhotoIndex)
        parcel.writeInt(if (isInstalled) 1 else 0)
        parcel.writeInt(if (isBirdOfTheDay) 1 else 0)
        parcel.writeInt(if (isObservedToday) 1 else 0)
        parcel.writeInt(if (mustShowBotdInfoModal) 1 else 0)
        parcel.writeInt(if (mustShowLifeListBubble) 1 else 0)
        // The thumbnail is written last, inline like the maps, so it must also be read last.
        this.thumbnail.writeToParcel(parcel, flags)

    }

    class Creator : Parcelable.Creator<SpeciesAccountData> {
        override fun createFromParcel(parcel: Parcel): SpeciesAccountData {

            // readString gives null only if null was written. These fields are non-null, so a null
            // here means the read order no longer matches the write order, and the !! then throws.
            val speciesCode = parcel.readString()!!
            val commonName = parcel.readString()!!
            val scientificName = parcel.readString()!!
            val isRare = parcel.readInt() != 0
            val isUncommon = parcel.readInt() != 0
            val isLifeList = parcel.readInt() != 0
            val description = parcel.readString()!!
            val isThisIsMyBirdAvailable = parcel.readInt() != 0

            val soundsSize = parcel.readInt()
            // The element type is nullable because readParcelable is declared to return a nullable
            // value. The list is presized to the count that was read.
            val sounds = ArrayList<SoundCallsItem?>(soundsSize)
            for (i in 0 until soundsSize) {
                // The class loader of SpeciesAccountData is used to resolve the item class named
                // in the stream.
                sounds.add(parcel.readParcelable<SoundCallsItem>(SpeciesAccountData::class.java.classLoader))
            }

            val photosSize = parcel.readInt()
            val photos = ArrayList<ImageTileItem?>(photosSize)
            for (i in 0 until photosSize) {
                photos.add(parcel.readParcelable<ImageTileItem>(SpeciesAccountData::class.java.classLoader))
            }

            val mapsSize = parcel.readInt()
            val maps = ArrayList<DistributionMap>(mapsSize)
            for (i in 0 until mapsSize) {
                // This matches the inline write of each map.
                maps.add(DistributionMap.CREATOR.createFromParcel(parcel))
            }

            val initialPhotoIndex = parcel.readInt()
            val isInstalled = parcel.readInt() != 0
            val isBirdOfTheDay = parcel.readInt() != 0
            val isObservedToday = parcel.readInt() != 0
            val mustShowBotdInfoModal = parcel.readInt() != 0
            val mustShowLifeListBubble = parcel.readInt() != 0
            val thumbnail = Thumbnail.CREATOR.createFromParcel(parcel)

            // The nullable-element lists are cast to the non-null list types the constructor
            // expects. The cast is unchecked at runtime, so the warning is suppressed.
            @Suppress("UNCHECKED_CAST")
            return SpeciesAccountData(speciesCode, commonName, scientificName, isRare, isUncommon, isLifeList,
                    description, isThisIsMyBirdAvailable, sounds as List<SoundCallsItem>, photos as List<ImageTileItem>, maps, initialPhotoIndex, isInstalled, isBirdOfTheDay, isObservedToday,
                    mustShowBotdInfoModal, mustShowLifeListBubble, thumbnail)
        }

        /**
         * Required by Parcelable.Creator to build arrays of this type. Every slot starts as null.
         */
        override fun newArray(size: Int): Array<SpeciesAccountData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpeciesAccountData> = Creator()
    }
}
