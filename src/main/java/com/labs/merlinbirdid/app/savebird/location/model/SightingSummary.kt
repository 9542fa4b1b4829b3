/*
 * Holds one sighting and lets it travel between Android components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the same fields in the same order, and CREATOR
 * rebuilds instances by calling that constructor.
 */
package com.labs.merlinbirdid.app.savebird.location.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.labs.merlinbirdid.core.util.extensions.millisToSystemLocalDateTime
import java.time.LocalDateTime
import java.util.Date

/**
 * Holds information about a user's sighting.
 */
data class SightingSummary(
    val site: SightingLocation,
    val date: Date,
    val isDateFromExif: Boolean = false,
    val commonName: String,
    val scientificName: String,
    val speciesCode: String,
    val photoUri: Uri? = null,
    val isBirdOfTheDay: Boolean = false,
    val isFromLifeListSuggestions: Boolean = false
) : Parcelable {

    /**
     * true if this sighting's date is a future date, otherwise false
     */
    fun isFutureDate(): Boolean = date.time.millisToSystemLocalDateTime().isAfter(LocalDateTime.now())


    /**
     * Fields are read in exactly the order writeToParcel writes them, so any change to one side
     * must be mirrored in the other or values land in the wrong fields. Booleans are stored as
     * ints, and any nonzero value reads back as true.
     */
    constructor(parcel: Parcel) : this(
        site = SightingLocation.CREATOR.createFromParcel(parcel),
        date = parcel.readSerializable() as Date,
        isDateFromExif = parcel.readInt() != 0,
        commonName = parcel.readString()!!,
        scientificName = parcel.readString()!!,
        speciesCode = parcel.readString()!!,
        photoUri = parcel.readParcelable(SightingSummary::class.java.classLoader),
        isBirdOfTheDay = parcel.readInt() != 0,
        isFromLifeListSuggestions = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The site goes first through its own writeToParcel, with no type marker, which is why the
        // constructor reads it back directly with SightingLocation.CREATOR.
        site.writeToParcel(parcel, flags)
        parcel.writeSerializable(date)
        parcel.writeInt(if (isDateFromExif) 1 else 0)
        parcel.writeString(commonName)
        parcel.writeString(scientificName)
        parcel.writeString(speciesCode)
        // A null photoUri is allowed here and reads back as null.
        parcel.writeParcelable(photoUri, flags)
        parcel.writeInt(if (isBirdOfTheDay) 1 else 0)
        parcel.writeInt(if (isFromLifeListSuggestions) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * The Parcelable framework looks up the creator through a field named CREATOR, so the
     * companion keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<SightingSummary> {
        override fun createFromParcel(parcel: Parcel): SightingSummary = SightingSummary(parcel)
        override fun newArray(size: Int): Array<SightingSummary?> = arrayOfNulls(size)
    }
}
