package com.labs.merlinbirdid.soundid.data

import android.os.Parcel
import android.os.Parcelable
import edu.nornedor.birds.merlin.nuggets.data.Nugget

/**
 * This class represents a single Sound ID result, which is a bundle of a taxon and Nuggets describing
 * the identification.
 *
 * @param taxon    the Sound ID taxon showing this identification
 * @param nuggets  the nuggets describing the match
 */
data class SoundIdResultBundle(val taxon: SoundIdTaxon, val nuggets: List<Nugget> = listOf()): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The taxon is written inline with no type marker, so it must come first and is read
            // back directly through SoundIdTaxon.CREATOR.
            taxon.writeToParcel(this, flags)
            writeInt(nuggets.size)
            for (nugget in nuggets) {
                // writeParcelable also records the class name, so the reader needs a class loader
                // to rebuild each nugget.
                writeParcelable(nugget, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoundIdResultBundle> = object : Parcelable.Creator<SoundIdResultBundle> {
            override fun createFromParcel(source: Parcel?): SoundIdResultBundle = source!!.run {
                SoundIdResultBundle(
                    SoundIdTaxon.CREATOR.createFromParcel(this),
                    mutableListOf<Nugget>().apply {
                        // The count must be read before the loop, since the nuggets follow it in
                        // the parcel.
                        val numNuggets = readInt()
                        for (i in 0 until numNuggets) add(readParcelable(SoundIdResultBundle::class.java.classLoader)!!)
                    }
                )
            }
            override fun newArray(size: Int): Array<SoundIdResultBundle?> = arrayOfNulls(size)
        }
    }
}
