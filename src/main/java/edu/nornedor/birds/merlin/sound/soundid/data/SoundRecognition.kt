/*
 * Holds one Sound ID guess (species id, confidence, model version) and makes it Parcelable.
 * writeToParcel and CREATOR must handle the fields in exactly the same order, or values read back
 * land in the wrong fields.
 */
package edu.nornedor.birds.merlin.sound.soundid.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a Sound ID recognition, a guessing at which bird an audio recording of a bird contains.
 */
data class SoundRecognition(
        val id: String,
        val confidence: Float,
        val modelVersion: Int = 0
) : Parcelable {

    override fun writeToParcel(
            parcel: Parcel,
            flags: Int
    ) {
        // The field order is id, confidence, modelVersion; createFromParcel reads them back in
        // this order, so any change must be made in both places.
        parcel.writeString(id)
        parcel.writeFloat(confidence)
        parcel.writeInt(modelVersion)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoundRecognition> = object : Parcelable.Creator<SoundRecognition> {
            override fun createFromParcel(parcel: Parcel): SoundRecognition {
                return SoundRecognition(
                        parcel.readString()!!,
                        parcel.readFloat(),
                        parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SoundRecognition?> {
                return arrayOfNulls(size)
            }
        }
    }
}
